// Stand-in for the Kuaishou (kwad) ad SDK: marks an extra-reward type value.
package com.kwad.sdk.api.model;

public @interface KsExtraRewardType {
}
