// Stand-in for the LeanCloud IM SDK's com.avos.avoscloud.im.v2.messages.AVIMImageMessage (no
// registry serves it): an image file. One made from a local file points at it by a file: url; sent,
// its bytes go to the IM server replacement, and the others receive it by the url the server keeps
// it under.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AVIMImageMessage extends AVIMTypedMessage {
	private AVFile file;

	public AVIMImageMessage() {
		super(AVIMReservedMessageType.ImageMessageType);
	}

	public AVIMImageMessage(String localPath) throws IOException {
		this();
		File f = new File(localPath);
		if (!f.isFile()) {
			throw new FileNotFoundException(localPath);
		}
		file = new AVFile(f.getName(), "file://" + f.getAbsolutePath());
	}

	public AVFile getAVFile() {
		return file;
	}

	public String getFileUrl() {
		return file == null ? null : file.getUrl();
	}

	@Override
	protected void writeContent(JSONObject out) throws JSONException {
		out.put("url", getFileUrl());
	}

	@Override
	protected void readContent(JSONObject in) {
		String url = in.optString("url", null);
		file = url == null ? null : new AVFile(null, url);
	}
}
