/*
 * Reports customer context by copying three values into a Props map: COR, PFM and the
 * interest-based ads setting. The values come from injected objects, and the map is tracked under
 * the CUSTOMER_CONTEXT event name.
 */
package com.amazon.ceviche.context;

import com.amazon.ceviche.CevicheInternal;
import com.amazon.ceviche.EventNames;
import com.amazon.ceviche.Props;
import com.amazon.ceviche.metadata.CustomerMetadata;
import com.amazon.ceviche.metadata.EventMetadataKeys;
import com.amazon.ceviche.settings.InterestBasedAdsSetting;

/**
 * Event that tracks the Customer's information
 */
public class CustomerContextEvent implements ContextEvent {

  private final CustomerMetadata customerMetadata;
  private final InterestBasedAdsSetting interestBasedAdsSetting;

  public CustomerContextEvent(
      CustomerMetadata customerMetadata,
      InterestBasedAdsSetting interestBasedAdsSetting) {
    this.customerMetadata = customerMetadata;
    this.interestBasedAdsSetting = interestBasedAdsSetting;
  }

  @Override
  public void track(CevicheInternal cevicheInternal) {
    // Values are read on every track call, not at construction, so each event carries whatever the
    // getters return at that moment.
    Props props = new Props();
    props.put(EventMetadataKeys.CUSTOMER_COR, customerMetadata.getCOR());
    props.put(EventMetadataKeys.CUSTOMER_PFM, customerMetadata.getPFM());
    props.put(EventMetadataKeys.CUSTOMER_INTEREST_BASED_ADS_SETTING, interestBasedAdsSetting.getSetting());

    cevicheInternal.track(EventNames.CUSTOMER_CONTEXT, props);
  }
}
