package com.pelnetix.nearplayer.activity;

import com.pelnetix.base.uiutils.UserInfoOptions;
import com.pelnetix.nearplayer.R;

/**
 * Step 6 is the last step of the profile flow, so gotoNextInfo only closes the screen.
 */
public class InterestOptionsActvity extends UserOptionInfoActivity{

	@Override
	protected int getStep() {
		return 6;
	}

	@Override
	protected Integer[] getOptions() {
		return UserInfoOptions.optionInterest;
	}

	@Override
	protected void gotoNextInfo() {
		finish();
	}

	@Override
	protected void updateUserInfo(int selectOption) {
		user.setIntrest(UserInfoOptions.getOptionId(UserInfoOptions.optionInterest, selectOption));	
	}

    /* (non-Javadoc)
     * @see com.pelnetix.nearplayer.activity.UserOptionInfoActivity#getTipStrId()
     */
    @Override
    protected int getTipStrId() {
        return R.string.tip_interest;
    }

	/** Override
	 * @see com.pelnetix.nearplayer.activity.UserOptionInfoActivity#getStyle()
	 */
	@Override
	protected int getStyle() {
		// This is the only step shown as a grid; the other steps here use the list.
		return STYLE_GRID;
	}

	/** Override
	 * @see com.pelnetix.nearplayer.activity.UserOptionInfoActivity#getChooseOption()
	 */
	@Override
	protected int getChooseOption() {
		// The stored interest id is 1-based and 0 or less means nothing is chosen; id 3 maps to
		// options[2].
		int optionId = user.getIntrest();
		if(optionId > 0){
			Integer[] options = getOptions();
			return options[optionId - 1];
		}
		return -1;
	}

}
