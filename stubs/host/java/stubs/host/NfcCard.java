// The stand-in NFC card: a Robolectric shadow of android.nfc.tech.IsoDep holding a transit card's number
// and balance (fen) and answering its e-purse load sequence (select 1001, read 0015, get balance,
// initialize for load, credit for load) with the load key and MAC scheme of the replacement server,
// whose helpers it calls: it computes MAC1 and TAC and checks MAC2. Register with @Config(shadows = NfcCard.class);
// hand NfcCard.card(...) to Phone.present.
package stubs.host;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static stubs.server.BusServer.cat;
import static stubs.server.BusServer.hex;
import static stubs.server.BusServer.hexOf;
import static stubs.server.BusServer.int4;
import static stubs.server.BusServer.mac;
import static stubs.server.BusServer.sessionKey;
import static stubs.server.BusServer.tacKey;

@Implements(IsoDep.class)
public class NfcCard extends ShadowIsoDep {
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
        // Answers even when connect() was never called, unlike IsoDep, whose transceive throws
        // IllegalStateException until the tag is connected.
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
            sessionKey = sessionKey(random, tradeNo);
            load = Arrays.copyOfRange(c, 6, 16);
            byte[] mac1 = mac(sessionKey, cat(int4(balance), Arrays.copyOf(load, 4), new byte[]{2}, Arrays.copyOfRange(load, 4, 10)));
            return String.format("%08X", balance) + hexOf(tradeNo) + "0100" + hexOf(random) + hexOf(mac1) + "9000";
        }
        if (h.startsWith("805200000B") && c.length == 17 && load != null) {
            byte[] amount = Arrays.copyOf(load, 4), term = Arrays.copyOfRange(load, 4, 10), time = Arrays.copyOfRange(c, 5, 12);
            load = null;
            if (!Arrays.equals(mac(sessionKey, cat(amount, new byte[]{2}, term, time)), Arrays.copyOfRange(c, 12, 16))) return "9302";
            balance += Integer.parseInt(hexOf(amount), 16);
            byte[] tac = mac(tacKey(), cat(int4(balance), new byte[]{(byte) (trade >> 8), (byte) trade}, amount, new byte[]{2}, term, time));
            trade++;
            return hexOf(tac) + "9000";
        }
        return "6D00";
    }
}
