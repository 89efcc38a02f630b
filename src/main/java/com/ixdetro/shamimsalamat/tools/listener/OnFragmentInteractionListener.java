package com.ixdetro.shamimsalamat.tools.listener;

import android.net.Uri;

/**
 * This interface must be implemented by activities that contain this
 * fragment to allow an interaction in this fragment to be communicated
 * to the activity and potentially other fragments contained in that
 * activity.
 */
public interface OnFragmentInteractionListener {
    /**
     * The meaning of the Uri is agreed between each fragment and its host activity.
     */
    void onFragmentInteraction(Uri uri);
}
