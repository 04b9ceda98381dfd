/*
 * Immutable Lombok value with a builder that groups one event's identifiers, serialized text,
 * three size counts and flags; @NonFinal permits subclassing.
 */
package com.amazon.ceviche.eventserializer;

import lombok.Builder;
import lombok.Value;
import lombok.experimental.NonFinal;

@Value
@NonFinal
@Builder
public class SerializedEvent {
    String id;
    long trackedTimestamp;
    String appPackageName;
    String serialized;
    long byteSize;
    long compressedByteSize;
    long encodedByteSize;
    long flags;
    String eventName;
}
