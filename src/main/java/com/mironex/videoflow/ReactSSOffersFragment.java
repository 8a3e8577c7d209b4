package com.mironex.videoflow;

/**
 * The offers dialog for sightseeing video reviews: the React "SSOffers" component, whose choice
 * comes back through DeeplinkModule.ReturnResultNew.
 */
public class ReactSSOffersFragment extends ReactOffersFragment {

    @Override
    protected String getComponentName() {
        return "SSOffers";
    }
}
