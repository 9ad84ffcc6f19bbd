package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import java.util.UUID;

import kotlin.jvm.functions.Function4;

/** Where an ad is shown: the frame the screen gives, the container's own token, and an optional native-view factory. */
public class AdContainer {
    private final String adToken = UUID.randomUUID().toString();
    private ViewGroup containerView;
    private boolean clickEyeEnabled;
    /** Builds a screen's own view for a native ad (ad space, context, parent, ad); null: the engine's default view. */
    public Function4<Integer, Context, ViewGroup, AdContent<?>, Object> factory;

    public void setContainer(ViewGroup containerView) {
        this.containerView = containerView;
    }

    public ViewGroup getContainerView() {
        return containerView;
    }

    public String getAdToken() {
        return adToken;
    }

    public boolean isClickEyeEnabled() {
        return clickEyeEnabled;
    }
}
