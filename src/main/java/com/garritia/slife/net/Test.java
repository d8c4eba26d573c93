/*
 * Prints 0x55AA, which is 21930, after converting it to bytes and back with DataUtil.
 */
package com.garritia.slife.net;

import com.garritia.slife.net.util.DataUtil;

public class Test {
    public static void main(String[] args) {
        short gMsgHead =0x55AA;
        byte[] tempData = DataUtil.shortToByteForBE(gMsgHead);
        System.out.println(DataUtil.byteToShortForBE(tempData));
    }
}
