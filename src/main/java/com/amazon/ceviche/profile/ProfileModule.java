/*
 * Dagger module that supplies a singleton UserManager, taken from the app Context, and a singleton
 * program ID, taken from AmazonProfileManager.
 */
package com.amazon.ceviche.profile;

import android.content.Context;
import android.os.UserManager;

import com.amazon.android.amazonprofile.AmazonProfileManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public abstract class ProfileModule {

    @Provides
    @Singleton
    static UserManager provideUserManager(Context appContext) {
        // getSystemService returns Object, so the cast is needed; USER_SERVICE yields the
        // UserManager.
        return (UserManager) appContext.getSystemService(Context.USER_SERVICE);
    }

    @Provides
    @Singleton
    static String provideProgramId(AmazonProfileManager amazonProfileManager) {
        // Read once per component because of the singleton scope, so a later change to the device
        // default is not seen through this binding.
        return amazonProfileManager.getDefaultProgramIdOnDevice();
    }
}
