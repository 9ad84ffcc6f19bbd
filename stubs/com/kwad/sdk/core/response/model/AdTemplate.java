// Stand-in for the Kuaishou (kwad) ad SDK: template of a loaded ad (read by the callers through reflection).
package com.kwad.sdk.core.response.model;

import java.util.List;

public class AdTemplate {
    public List<AdInfo> adInfoList;
}
