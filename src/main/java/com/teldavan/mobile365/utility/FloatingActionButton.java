/*
 * Draws a filled circle, then the icon inset by a quarter of the width, then the character centred
 * on top. Builder keeps the chosen settings and, in create, sizes the button in dp, sets its
 * private paints and fields directly, and adds it to the activity's content frame.
 */
package com.teldavan.mobile365.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A round button with an icon and an optional character, floating over the activity's content.
 * Made with the Builder.
 */
public class FloatingActionButton extends View {
	private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint charPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable drawable;
	private String character = "";

	public FloatingActionButton(Context context) {
		super(context);
		setClickable(true);
		charPaint.setColor(Color.WHITE);
		charPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setFloatingActionButtonDrawable(Drawable drawable) {
		this.drawable = drawable;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius comes from the width alone; create gives the view equal width and height, so
		// the circle fills it.
		float r = getWidth() / 2f;
		canvas.drawCircle(r, getHeight() / 2f, r, buttonPaint);
		if (drawable != null) {
			// A quarter inset on each side leaves the icon half the button: a 112 px button gets
			// an inset of 28 px and a 56 px icon.
			int inset = getWidth() / 4;
			drawable.setBounds(inset, inset, getWidth() - inset, getHeight() - inset);
			drawable.draw(canvas);
		}
		// Ascent is negative, so this centres the glyph vertically: with ascent -20, descent 5 and
		// height 112, the baseline sits at 63.5.
		canvas.drawText(character, r, getHeight() / 2f - (charPaint.ascent() + charPaint.descent()) / 2, charPaint);
	}

	public static class Builder {
		private final Activity activity;
		private Drawable drawable;
		private int colorRes;
		/**
		 * Without withGravity, the button sits in the bottom-end corner.
		 */
		private int gravity = Gravity.BOTTOM | Gravity.END;
		/**
		 * Without withMargins, all four margins are 0.
		 */
		private int[] margins = new int[4];
		private String character = "";
		private float charSize = 1f;

		public Builder(Activity activity) {
			this.activity = activity;
		}

		public Builder withDrawable(Drawable drawable) {
			this.drawable = drawable;
			return this;
		}

		/** The colour as a colour resource id. */
		public Builder withButtonColor(int colorRes) {
			this.colorRes = colorRes;
			return this;
		}

		public Builder withGravity(int gravity) {
			this.gravity = gravity;
			return this;
		}

		/** Left, top, right and bottom margin in dp. */
		public Builder withMargins(int left, int top, int right, int bottom) {
			margins = new int[] { left, top, right, bottom };
			return this;
		}

		public Builder withChar(String character) {
			this.character = character;
			return this;
		}

		/** Size of the character relative to the button. */
		public Builder withCharSize(float charSize) {
			this.charSize = charSize;
			return this;
		}

		public FloatingActionButton create() {
			return create(false);
		}

		/** Adds the button to the activity's content; mini makes it 40 dp instead of 56 dp. */
		public FloatingActionButton create(boolean mini) {
			float density = activity.getResources().getDisplayMetrics().density;
			// At density 2, a normal button is 112 px and a mini one is 80 px.
			int size = (int) ((mini ? 40 : 56) * density);
			FloatingActionButton button = new FloatingActionButton(activity);
			// withButtonColor must have been called; the default id 0 is not a valid resource, and
			// getColor throws for it.
			button.buttonPaint.setColor(activity.getResources().getColor(colorRes));
			button.drawable = drawable;
			button.character = character;
			// The text size is half the button times charSize: 112 px with charSize 1 gives 56 px.
			button.charPaint.setTextSize(size * charSize / 2);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, gravity);
			// Each dp margin is multiplied by density and cut to whole pixels: 5 dp at density 1.5
			// gives 7 px.
			params.setMargins((int) (margins[0] * density), (int) (margins[1] * density), (int) (margins[2] * density), (int) (margins[3] * density));
			((ViewGroup) activity.findViewById(android.R.id.content)).addView(button, params);
			return button;
		}
	}
}
