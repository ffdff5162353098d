package cynorel.PhotoFrameWidget.Folder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cynorel.PhotoFrameWidget.R;

import java.io.File;

/**
 * File and folder picker. Extras: "isFolder" (true lists folders only and confirms the current
 * folder; false lets the user pick a file) and "browseTo" (the folder to start in). The result
 * holds "folder" and "file".
 */
public class FileListActivity extends Activity
{
	static Context context;

	MyFileListView fileList;
	FileNameUtil fileNameUtil = new FileNameUtil();
	boolean fileMode = true;
	boolean returnDirectly = false;

	private TextView tvSelectedPath;

	static void setSelectedPath(String path)
	{
		if (context == null)
			return;
		((FileListActivity) context).tvSelectedPath.setText(path);
	}

	@Override
	protected void onDestroy()
	{
		if (context == this)
			context = null;
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(R.layout.filelist);

		Intent intent = getIntent();
		fileMode = !intent.getBooleanExtra("isFolder", false);

		tvSelectedPath = (TextView) findViewById(R.id.tvSelectedPath);
		fileList = (MyFileListView) findViewById(R.id.lvFileList);
		fileList.hideFiles = !fileMode;
		fileList.loadDirectory(new File(intent.getStringExtra("browseTo")));

		Button btSelect = (Button) findViewById(R.id.btSelect);
		btSelect.setOnClickListener(new SelectButtonListener(this));
		Button btClose = (Button) findViewById(R.id.btClose);
		btClose.setOnClickListener(new CloseClickListener(this));
		Button btPreview = (Button) findViewById(R.id.btPreview);
		btPreview.setOnClickListener(new PreviewButtonListener(this));
	}
}
