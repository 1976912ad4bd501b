/*
 * A plain Dialog subclass that adds nothing to the base constructor.
 */
package info.androidx.ladycalenf;

import android.app.Dialog;
import android.content.Context;

public class DialogColor extends Dialog {

	public DialogColor(Context context) {
		super(context);
	}

}
