// Stand-in for the Kuaishou Ads SDK (com.kwad.sdk): KsExtraRewardType, the annotation on the extra reward type.

package com.kwad.sdk.api.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface KsExtraRewardType {
}
