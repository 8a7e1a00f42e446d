/*
 * A loading view fixed to the text renderer type that keeps the string it displays. The string
 * comes from the z_text styleable attribute when that is set and non-empty, and otherwise stays
 * "Loading". It is handed to the renderer when the view attaches and on each setText call.
 */
package wetc.mylibrary.loading;

import bass.eq.music.player.equalizer.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import unnamed.BaseLoadingView;
import unnamed.LoadingType;
import unnamed.TextLoadingRenderer;

public class ZLoadingTextView extends BaseLoadingView
{
	public String text = "Loading";

	public ZLoadingTextView(Context context)
	{
		this(context, null);
	}

	public ZLoadingTextView(Context context, AttributeSet attrs)
	{
		this(context, attrs, -1);
	}

	public ZLoadingTextView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs)
	{
		// Fixes the builder type before the attributes are read; the public override below would
		// also force TEXT.
		super.setLoadingBuilder(LoadingType.TEXT);
		try
		{

			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZLoadingTextView);
			String aText = typedArray.getString(R.styleable.ZLoadingTextView_z_text);
			typedArray.recycle();

			// An absent or empty attribute keeps the default text.
			if (!TextUtils.isEmpty(aText))
			{
				this.text = aText;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}


	}

	@Override
	public void onAttachedToWindow()
	{
		// Reapplies the stored text to the renderer before the base attach logic runs.
		this.setText(this.text);
		super.onAttachedToWindow();
	}

	@Deprecated
	@Override
	public void setLoadingBuilder(LoadingType loadingType)
	{
		// The argument is ignored, so the type can only be TEXT.
		super.setLoadingBuilder(LoadingType.TEXT);
	}

	public void setText(String s)
	{
		this.text = s;
		// With any other renderer only the field changes, and onAttachedToWindow pushes it later.
		if (this.renderer instanceof TextLoadingRenderer)
		{
			TextLoadingRenderer TextRender = (TextLoadingRenderer) this.renderer;
			TextRender.setText(this.text);
		}
	}
}
