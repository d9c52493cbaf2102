package com.km.doublebilliboards.beans;

import com.km.doublebilliboards.R;

public class AppConstant {

    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_COLLAGE = 2;

    /** The frames that CollageView draws behind the boards, in the order the frame pager shows them. */
    public static final int[] BACKGROUND_COLLAGE = {R.drawable.frame1, R.drawable.frame2,
            R.drawable.frame3};
}
