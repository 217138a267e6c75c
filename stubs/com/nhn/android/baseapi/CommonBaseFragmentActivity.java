// Stand-in: the base activity of the maker's common base API, which no registry serves. The notice
// SDK's screens extend it; a plain FragmentActivity does what they use of it.
package com.nhn.android.baseapi;

import androidx.fragment.app.FragmentActivity;

public class CommonBaseFragmentActivity extends FragmentActivity {
}
