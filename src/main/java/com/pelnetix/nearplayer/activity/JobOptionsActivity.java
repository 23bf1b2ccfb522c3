/*
 * Step 3 of the UserOptionInfoActivity flow: lists the job values from UserInfoOptions, stores the
 * choice as the user's job, then opens HeightOptionsActvity and finishes itself.
 */
package com.pelnetix.nearplayer.activity;

import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.base.uiutils.UserInfoOptions;
import com.pelnetix.nearplayer.R;

public class JobOptionsActivity extends UserOptionInfoActivity{

	@Override
	protected int getStep() {
		return 3;
	}

	@Override
	protected Integer[] getOptions() {
		return UserInfoOptions.optionJob;
	}

	@Override
	protected void gotoNextInfo() {
		UIUtils.gotoActivity(HeightOptionsActvity.class);
		finish();
	}

	@Override
	protected void updateUserInfo(int selectOption) {
		// getChooseOption reads this stored id back as a position in optionJob.
		user.setJob(UserInfoOptions.getOptionId(UserInfoOptions.optionJob, selectOption));	
	}

	/** Override
	 * @see com.pelnetix.nearplayer.activity.UserOptionInfoActivity#getStyle()
	 */
	@Override
	protected int getStyle() {
		return STYLE_LIST;
	}

    /* (non-Javadoc)
     * @see com.pelnetix.nearplayer.activity.UserOptionInfoActivity#getTipStrId()
     */
    @Override
    protected int getTipStrId() {
        return R.string.tip_job;
    }

	/** Override
	 * @see com.pelnetix.nearplayer.activity.UserOptionInfoActivity#getChooseOption()
	 */
	@Override
	protected int getChooseOption() {
		int optionId = user.getJob();
		// A job id above 0 counts from 1, so id 1 returns options[0] and the id must not exceed
		// the option count; 0 or less gives -1.
		if(optionId > 0){
			Integer[] options = getOptions();
			return options[optionId - 1];
		}
		return -1;
	}

}
