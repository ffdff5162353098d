/*
 * Draws one file list row as a horizontal line, with the icon on the left and the name in bold on
 * a single line. setIcon and setLabel let FileListAdapter refill a recycled row for another item.
 */
package cynorel.PhotoFrameWidget.Folder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class FileItemView extends LinearLayout
{
	private TextView logicalLabel;
	private ImageView logicalIcon;

	public FileItemView(Context context, FileItem fileItem)
	{
		super(context);

		this.setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		logicalIcon = new ImageView(context);
		logicalIcon.setImageDrawable(fileItem.getIcon());
		logicalIcon.setPadding(0, 12, 5, 10);

		this.addView(logicalIcon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));


		String sFileName = fileItem.getPath();

		// Needs a path of at least one character. Relative paths start with a slash, so "/DCIM" is
		// shown as "DCIM".
		if (sFileName.subSequence(0, 1).equals("/"))
		{
			sFileName = sFileName.substring(1);
		}

		logicalLabel = new TextView(context);
		// The name is HTML-escaped before the bold tags are added, so characters such as < or & in
		// a file name show as typed.
		logicalLabel.setText(Html.fromHtml("<b>" + TextUtils.htmlEncode(sFileName) + "</b>"));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		this.addView(logicalLabel, lp);
		logicalLabel.setLayoutParams(lp);
		logicalLabel.setSingleLine();
	}

	public final void setIcon(Drawable fileItem)
	{
		logicalIcon.setImageDrawable(fileItem);
	}

	public final void setLabel(String label)
	{
		logicalLabel.setText(Html.fromHtml("<b>" + TextUtils.htmlEncode(label) + "</b>"));
	}

}
