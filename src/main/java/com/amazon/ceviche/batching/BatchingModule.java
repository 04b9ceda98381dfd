/*
 * Dagger module for batching. It supplies the private batch directory and the names of buckets
 * that have dedicated batchers. It also builds two AdHocBatcher instances, one for each pipeline,
 * from that pipeline's ordered list of Batcher implementations, the event database behind a Lazy
 * and an EventDeleter created with the same pipeline string.
 */
package com.amazon.ceviche.batching;

import android.content.Context;

import com.amazon.ceviche.buckets.Bucket;
import com.amazon.ceviche.storage.EventDatabase;

import dagger.Lazy;
import dagger.Module;
import dagger.Provides;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Named;

@Module
public class BatchingModule
{

	@Provides
	File provideBatchDirectory( Context context )
	{
		// getDir creates the directory if it is missing, and MODE_PRIVATE limits access to this
		// app.
		return context.getDir( "batches", Context.MODE_PRIVATE );
	}

	// Buckets whose events are batched by their own dedicated batchers
	@Provides
	@Named("bucketsHandledElsewhere")
	static List<String> bucketsHandledElsewhere() {
		// Arrays.asList returns a fixed-size list, so callers cannot add or remove entries.
		return Arrays.asList( Bucket.Ads.getLabel(), Bucket.Ads_Merch.getLabel() );
	}

	@Provides
	@Named("asapBatchers")
	static List<Batcher> provideAsapBatchers(AdsBucketBatcher adsBucketBatcher, AdsBucketNonVisibilityEventsBatcher adsBucketNonVisibilityEventsBatcher, EventBatcher eventBatcher )
	{
		// The list keeps insertion order: the ads batcher, the ads non-visibility-events batcher,
		// and then the general event batcher last.
		List<Batcher> batchers = new ArrayList<>();
		batchers.add( adsBucketBatcher );
		batchers.add( adsBucketNonVisibilityEventsBatcher );
		batchers.add( eventBatcher );
		return batchers;
	}

    @Provides
	@Named("asapBatcher")
    static AdHocBatcher provideAsapBatcher(Lazy<EventDatabase> db, @Named("asapBatchers") List<Batcher> batchers)
    {
        // The Lazy postpones obtaining the database until the batcher first asks for it.
        return new AdHocBatcher( "asap", db, batchers, new EventDeleter( "asap" ) );
    }

	@Provides
	@Named("minutelyBatchers")
	static List<Batcher> provideMinutelyBatchers( MerchBucketBatcher merchBucketBatcher, EventBatcher eventBatcher )
	{
		// The merch bucket batcher is placed ahead of the general event batcher.
		List<Batcher> batchers = new ArrayList<>();
        batchers.add( merchBucketBatcher );
		batchers.add( eventBatcher );
		return batchers;
	}

	@Provides
	@Named("minutelyBatcher")
	static AdHocBatcher provideMinutelyBatcher(Lazy<EventDatabase> db, @Named("minutelyBatchers") List<Batcher> batchers)
	{
        return new AdHocBatcher( "minutely", db, batchers, new EventDeleter( "minutely" ) );
	}
}
