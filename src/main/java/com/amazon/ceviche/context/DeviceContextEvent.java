/*
 * Reports device context: track gathers ten device properties from DeviceMetadata plus a partner
 * id into one Props map and sends it as a DEVICE_CONTEXT event through CevicheInternal. The
 * partner id arrives as a dagger Lazy, so it is resolved only when tracking first needs it, not
 * when the event is built.
 */
package com.amazon.ceviche.context;

import com.amazon.ceviche.CevicheInternal;
import com.amazon.ceviche.EventNames;
import com.amazon.ceviche.Props;
import com.amazon.ceviche.metadata.DeviceMetadata;
import com.amazon.ceviche.metadata.EventMetadataKeys;

import dagger.Lazy;

/**
 * Event that tracks the device's information
 */
public class DeviceContextEvent implements ContextEvent {


  private final DeviceMetadata deviceMetadata;
  /**
   * The factory wraps this in DoubleCheck.lazy, so the first get computes the partner id and later
   * calls return that same value.
   */
  private final Lazy<String> partnerIdLazy;

  public DeviceContextEvent(DeviceMetadata deviceMetadata,
      Lazy<String> partnerIdLazy) {
    this.deviceMetadata = deviceMetadata;
    this.partnerIdLazy = partnerIdLazy;
  }

  @Override
  public void track(CevicheInternal cevicheInternal) {
    Props props = new Props();
    props.put(EventMetadataKeys.DEVICE_TYPE, deviceMetadata.getDeviceType());
    props.put(EventMetadataKeys.DEVICE_FIREOS_VERSION, deviceMetadata.getFireosVersion());
    props.put(EventMetadataKeys.DEVICE_MODEL, deviceMetadata.getDeviceModel());
    props.put(EventMetadataKeys.DEVICE_MANUFACTURER, deviceMetadata.getDeviceManufacturer());
    props.put(EventMetadataKeys.DEVICE_PRODUCT_NAME, deviceMetadata.getDeviceProduct());
    props.put(EventMetadataKeys.DEVICE_CONFIGURATION, deviceMetadata.getDeviceConfiguration());
    props.put(EventMetadataKeys.DEVICE_OS_BUILD_TYPE, deviceMetadata.getOsBuildType());
    props.put(EventMetadataKeys.DEVICE_OS_VERSION_INCREMENTAL, deviceMetadata.getOsVersionIncremental());
    props.put(EventMetadataKeys.DEVICE_OS_VERSION_RELEASE, deviceMetadata.getOsVersionRelease());
    props.put(EventMetadataKeys.DEVICE_SDK_LEVEL, deviceMetadata.getSdkLevel());

    String partnerId = partnerIdLazy.get();
    // A null partner id is stored as the literal "<unknown>", so this key is always present in the
    // event.
    props.put(EventMetadataKeys.DEVICE_PARTNER_ID, (partnerId == null) ? "<unknown>" : partnerId);

    cevicheInternal.track(EventNames.DEVICE_CONTEXT, props);
  }
}
