package app.log;

/**
 * 字节数组重排工具类
 */
public final class ByteArrayShuffler {

    /**
     * 前三分之二原样保留，其余部分交错取自剩余区域的前后两段
     *
     * @param bytes 原始字节数组
     * @return 重排后的字节数组
     */
    public static byte[] shuffleBytes(byte[] bytes) {
        int length = bytes.length;
        int copyLen = length * 2 / 3;
        int shuffleLen = length - copyLen;
        // For length 12: copyLen 8, shuffleLen 4, halfShuffle 2, so result[8..11] takes bytes 8,
        // 10, 9, 11. An odd shuffleLen gives the first part the extra byte.
        int halfShuffle = (shuffleLen + 1) / 2;

        byte[] result = new byte[length];
        System.arraycopy(bytes, 0, result, 0, copyLen);

        for (int i = 0; i < shuffleLen; i++) {
            if (i % 2 == 0) {
                result[copyLen + i] = bytes[i / 2 + copyLen];
            } else {
                result[copyLen + i] = bytes[i / 2 + (copyLen + halfShuffle)];
            }
        }

        return result;
    }
}
