/*
 * Step 5 of the UserOptionInfoActivity flow: lists the income values from UserInfoOptions, stores
 * the choice as the user's income, then opens InterestOptionsActvity and finishes itself.
 */
package com.pelnetix.nearplayer.activity;

import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.base.uiutils.UserInfoOptions;
import com.pelnetix.nearplayer.R;

public class IncomingOptionsActvity extends UserOptionInfoActivity{

	@Override
	protected int getStep() {
		return 5;
	}

	@Override
	protected Integer[] getOptions() {
		return UserInfoOptions.optionIncoming;
	}

	@Override
	protected void gotoNextInfo() {
		UIUtils.gotoActivity(InterestOptionsActvity.class);
		finish();
	}

	@Override
	protected void updateUserInfo(int selectOption) {
		// getChooseOption reads this stored id back as a position in optionIncoming.
		user.setIncome(UserInfoOptions.getOptionId(UserInfoOptions.optionIncoming, selectOption));	
	}

    /* (non-Javadoc)
     * @see com.pelnetix.nearplayer.activity.UserOptionInfoActivity#getTipStrId()
     */
    @Override
    protected int getTipStrId() {
        return R.string.tip_incoming;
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
		int optionId = user.getIncome();
		// An income id above 0 counts from 1, so id 2 returns options[1]; 0 or less means unset
		// and yields -1.
		if(optionId > 0){
			Integer[] options = getOptions();
			return options[optionId - 1];
		}
		return -1;
	}

}
