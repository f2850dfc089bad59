// The stand-in NFC card: a Robolectric shadow of android.nfc.tech.IsoDep holding a transit card's number
// and balance (fen) and answering its e-purse load sequence (select 1001, read 0015, get balance,
// initialize for load, credit for load) with the load key it shares with the replacement server
// (formats.md): it computes MAC1 and TAC and checks MAC2. Register with @Config(shadows = NfcCard.class);
// hand NfcCard.card(...) to Phone.present.
package stubs.host;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@Implements(IsoDep.class)
public class NfcCard extends ShadowIsoDep {
    private static final byte[] KEY = hex("00112233445566778899AABBCCDDEEFF");
    private static final Map<String, NfcCard> CARDS = new HashMap<>();

    private String cardNo;
    private int balance, trade;
    private byte[] sessionKey, load;
    private NfcCard card;

    /** The tag of a new card with this number (16 digits) and balance in fen. */
    public static synchronized Tag card(String cardNo, int balance) {
        NfcCard c = new NfcCard();
        c.cardNo = cardNo;
        c.balance = balance;
        byte[] id = {0x5A, 0, 0, (byte) CARDS.size()};
        CARDS.put(hexOf(id), c);
        return Tag.createMockTag(id, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0);
    }

    public static synchronized int balance(Tag tag) {
        return CARDS.get(hexOf(tag.getId())).balance;
    }

    @Implementation
    @Override
    protected void __constructor__(Tag tag) {
        super.__constructor__(tag);
        card = CARDS.get(hexOf(tag.getId()));
    }

    @Implementation
    @Override
    protected byte[] transceive(byte[] apdu) {
        synchronized (NfcCard.class) {
            return hex(card.answer(apdu));
        }
    }

    private String answer(byte[] c) {
        String h = hexOf(c);
        if (h.equals("00A40000021001")) return "9000";
        if (h.equals("00B0950000")) return "0000000000000000" + "0201" + "0000" + cardNo + "20240101" + "20341231" + "0000" + "9000";
        if (h.equals("805C000204")) return String.format("%08X", balance) + "9000";
        if (h.startsWith("805000020B") && c.length == 17) {
            if (c[5] != 1) return "9403";
            byte[] random = new byte[4], tradeNo = {(byte) (trade >> 8), (byte) trade};
            new SecureRandom().nextBytes(random);
            sessionKey = crypt("DESede", cat(KEY, Arrays.copyOf(KEY, 8)), cat(random, tradeNo, new byte[]{(byte) 0x80, 0}));
            load = Arrays.copyOfRange(c, 6, 16);
            byte[] mac1 = mac(sessionKey, cat(int4(balance), Arrays.copyOf(load, 4), new byte[]{2}, Arrays.copyOfRange(load, 4, 10)));
            return String.format("%08X", balance) + hexOf(tradeNo) + "0100" + hexOf(random) + hexOf(mac1) + "9000";
        }
        if (h.startsWith("805200000B") && c.length == 17 && load != null) {
            byte[] amount = Arrays.copyOf(load, 4), term = Arrays.copyOfRange(load, 4, 10), time = Arrays.copyOfRange(c, 5, 12);
            load = null;
            if (!Arrays.equals(mac(sessionKey, cat(amount, new byte[]{2}, term, time)), Arrays.copyOfRange(c, 12, 16))) return "9302";
            balance += Integer.parseInt(hexOf(amount), 16);
            byte[] k = new byte[8];
            for (int i = 0; i < 8; i++) k[i] = (byte) (KEY[i] ^ KEY[i + 8]);
            byte[] tac = mac(k, cat(int4(balance), new byte[]{(byte) (trade >> 8), (byte) trade}, amount, new byte[]{2}, term, time));
            trade++;
            return hexOf(tac) + "9000";
        }
        return "6D00";
    }

    // Single-DES CBC-MAC, zero IV, ISO 9797-1 method 2 padding, first 4 bytes.
    private static byte[] mac(byte[] key, byte[] data) {
        byte[] d = Arrays.copyOf(data, (data.length / 8 + 1) * 8), x = new byte[8];
        d[data.length] = (byte) 0x80;
        for (int i = 0; i < d.length; i += 8) {
            for (int j = 0; j < 8; j++) x[j] ^= d[i + j];
            x = crypt("DES", key, x);
        }
        return Arrays.copyOf(x, 4);
    }

    private static byte[] crypt(String alg, byte[] key, byte[] block) {
        try {
            Cipher cipher = Cipher.getInstance(alg + "/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, alg));
            return cipher.doFinal(block);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] int4(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static String hexOf(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x));
        return s.toString();
    }
}
