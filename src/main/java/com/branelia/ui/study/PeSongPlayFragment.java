/*
 * Study fragment that only inherits BaseStudyFragment's behaviour, adding nothing.
 */
package com.branelia.ui.study;

public class PeSongPlayFragment extends BaseStudyFragment {
}
