/*
 * Step 4 of the UserOptionInfoActivity flow: lists the height values from UserInfoOptions, stores
 * the chosen one on the user, then opens IncomingOptionsActvity and finishes itself.
 */
package com.pelnetix.nearplayer.activity;

import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.base.uiutils.UserInfoOptions;
import com.pelnetix.nearplayer.R;

public class HeightOptionsActvity extends UserOptionInfoActivity{

	@Override
	protected int getStep() {
		return 4;
	}

	@Override
	protected Integer[] getOptions() {
		return UserInfoOptions.optionHeight;
	}

	@Override
	protected void gotoNextInfo() {
		UIUtils.gotoActivity(IncomingOptionsActvity.class);
		finish();
	}

	@Override
	protected void updateUserInfo(int selectOption) {
		// getChooseOption later reads this stored id back as a position in optionHeight.
		user.setHeight(UserInfoOptions.getOptionId(UserInfoOptions.optionHeight, selectOption));	
	}

    /* (non-Javadoc)
     * @see com.pelnetix.nearplayer.activity.UserOptionInfoActivity#getTipStrId()
     */
    @Override
    protected int getTipStrId() {
        return R.string.tip_height;
    }

	/** Override
	 * @see com.pelnetix.nearplayer.activity.UserOptionInfoActivity#getStyle()
	 */
	@Override
	protected int getStyle() {
		return STYLE_LIST;
	}

	/** Override
	 * @see com.pelnetix.nearplayer.activity.UserOptionInfoActivity#getChooseOption()
	 */
	@Override
	protected int getChooseOption() {
		int optionId = user.getHeight();
		// A stored id above 0 counts from 1, so id 3 returns options[2]; 0 or less means nothing
		// is chosen and gives -1.
		if(optionId > 0){
			Integer[] options = getOptions();
			return options[optionId - 1];
		}
		return -1;
	}

}
