/*
 * Writes chat messages to bytes and reads them back through ParcelableUtil.unmarshall with the
 * AVIMTypedMessage creator. It checks that the concrete message type survives, along with the
 * text, attrs, sender, id and timestamp. The text message is written by MsgsTable.marshallMsg and
 * the image message by ParcelableUtil.marshall, so both writers must produce bytes the same reader
 * accepts.
 */
package com.garritia.app_backfence.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelableUtilTest {

	@Test
	public void storedMessageReadsBackAsItWasSent() throws Exception {
		AVIMTextMessage text = new AVIMTextMessage();
		text.setText("今晚七点小区广场见");
		Map<String, Object> attrs = new HashMap<String, Object>();
		attrs.put("busiType", "share");
		attrs.put("msgAttrKey", "羽毛球群");
		text.setAttrs(attrs);
		text.setFrom("cloud-7");
		text.setMessageId("m-1");
		text.setTimestamp(1433821800123L);

		// IMEventHandler stores it with MsgsTable, the chat list reads it with ParcelableUtil
		AVIMTypedMessage back = ParcelableUtil.unmarshall(MsgsTable.marshallMsg(text), AVIMTypedMessage.CREATOR);
		// The creator has to rebuild the subclass rather than a bare typed message, or the casts
		// to AVIMTextMessage below would fail.
		assertTrue(back instanceof AVIMTextMessage);
		assertEquals("今晚七点小区广场见", ((AVIMTextMessage) back).getText());
		assertEquals(attrs, ((AVIMTextMessage) back).getAttrs());
		assertEquals("cloud-7", back.getFrom());
		assertEquals("m-1", back.getMessageId());
		assertEquals(1433821800123L, back.getTimestamp());

		// A real temporary file gives the image message an existing local path to be built from.
		File image = File.createTempFile("chat", ".jpg");
		AVIMTypedMessage imageBack = ParcelableUtil.unmarshall(ParcelableUtil.marshall(new AVIMImageMessage(image.getPath())),
				AVIMTypedMessage.CREATOR);
		assertEquals("file://" + image.getAbsolutePath(), ((AVIMImageMessage) imageBack).getFileUrl());
	}
}
