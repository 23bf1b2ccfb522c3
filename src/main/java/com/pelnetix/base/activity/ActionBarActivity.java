/*
 * Gives activities a custom title bar: getActionLayoutId supplies the action_bar layout, and
 * initActionBar makes it visible, looks up its six views and sends all their clicks through one
 * listener to three hooks that subclasses may override. The setters show or hide the text and
 * image variants of each control, hiding a view when its resource id is 0 or its text is empty.
 * Every setter uses fields assigned in initActionBar, so initActionBar must run before any setter
 * is called.
 */
package com.pelnetix.base.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetix.nearplayer.R;

public abstract class ActionBarActivity extends BaseActionBarActivity
{
    // 标题栏的左右两个按钮
    private Button leftBtn;

    private ImageButton leftImgBtn;

    private Button rightBtn;

    private ImageButton rightImgBtn;

    private TextView title = null;

    private ImageView titleImg;

    @Override
    protected int getActionLayoutId()
    {
        return R.layout.action_bar;
    }

    @Override
    protected void initActionBar()
    {
        findViewById(R.id.action_bar_RL).setVisibility(View.VISIBLE);
        // One listener serves all six views, and the switch sends each text/image pair to the same
        // hook: tapping either left_imgbtn or left_btn calls leftBtnOnClick. Other ids fall
        // through to default and are ignored.
        View.OnClickListener onClickListener = new View.OnClickListener()
        {

            public void onClick(View v)
            {
                int id = v.getId();
                switch (id)
                {
                    case R.id.left_imgbtn:
                    case R.id.left_btn:
                        leftBtnOnClick();
                        break;
                    case R.id.action_bar_title_img:
                    case R.id.action_bar_title:
                        onClickTitleBar();
                        break;
                    case R.id.right_btn:
                    case R.id.right_imgbtn:
                        rightBtnOnClick();
                        break;
                    default:
                        break;
                }
            }
        };

        // Each id must exist in the action_bar layout. If findViewById returns null here, the
        // setOnClickListener call that follows throws.
        leftImgBtn = (ImageButton) findViewById(R.id.left_imgbtn);
        leftImgBtn.setOnClickListener(onClickListener);

        leftBtn = (Button) findViewById(R.id.left_btn);
        leftBtn.setOnClickListener(onClickListener);

        rightBtn = (Button) findViewById(R.id.right_btn);
        rightBtn.setOnClickListener(onClickListener);

        rightImgBtn = (ImageButton) findViewById(R.id.right_imgbtn);
        rightImgBtn.setOnClickListener(onClickListener);

        title = (TextView) findViewById(R.id.action_bar_title);
        title.setOnClickListener(onClickListener);

        titleImg = (ImageView) findViewById(R.id.action_bar_title_img);
        titleImg.setOnClickListener(onClickListener);
    }

    // 以下按钮和标题栏事件，只能通过继承后重写的方式实现,这里默认可以不实现或者空实现。
    protected void rightBtnOnClick()
    {
    }

    protected void onClickTitleBar()
    {
    }

    /**
     * 左按钮默认调用onBackPressed()，子类可重写。
     */
    protected void leftBtnOnClick()
    {
        this.onBackPressed();
    }

    /**
     * Overrides the framework setTitle(int) so the resource text goes into this bar's TextView,
     * which is then made visible.
     */
    @Override
    public void setTitle(int titleTxtResId)
    {
        title.setText(titleTxtResId);
        title.setVisibility(View.VISIBLE);
    }

    public void setTitleImg(int titleImgResId)
    {
        titleImg.setImageResource(titleImgResId);
        titleImg.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title)
    {
        this.title.setText(title);
        this.title.setVisibility(View.VISIBLE);
    }

    /**
     * The text and image buttons are set independently. For example, setRightActionBtn(0, icon)
     * hides the text button and shows only the image button, and two nonzero ids show both.
     */
    public void setRightActionBtn(int txtResId, int imgResId)
    {
        if (txtResId == 0)
        {
            rightBtn.setVisibility(View.GONE);
        }
        else
        {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText(txtResId);
        }
        if (imgResId == 0)
        {
            rightImgBtn.setVisibility(View.GONE);
        }
        else
        {
            rightImgBtn.setVisibility(View.VISIBLE);
            rightImgBtn.setImageResource(imgResId);
        }
    }

    /**
     * Works like setRightActionBtn for the left side. Whichever variant stays visible still
     * triggers leftBtnOnClick.
     */
    public void setLeftActionBtn(int txtResId, int imgResId)
    {
        if (txtResId == 0)
        {
            leftBtn.setVisibility(View.GONE);
        }
        else
        {
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText(txtResId);
        }
        if (imgResId == 0)
        {
            leftImgBtn.setVisibility(View.GONE);
        }
        else
        {
            leftImgBtn.setVisibility(View.VISIBLE);
            leftImgBtn.setImageResource(imgResId);
        }
    }

    /**
     * String form of the left setter: a null or empty string hides the text button, because
     * TextUtils.isEmpty is true for both.
     */
    public void setLeftActionBtn(String txtStr, int imgResId)
    {
        if (TextUtils.isEmpty(txtStr))
        {
            leftBtn.setVisibility(View.GONE);
        }
        else
        {
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText(txtStr);
        }
        if (imgResId == 0)
        {
            leftImgBtn.setVisibility(View.GONE);
        }
        else
        {
            leftImgBtn.setVisibility(View.VISIBLE);
            leftImgBtn.setImageResource(imgResId);
        }
    }
}
