package com.quanevo.bfg.placeholder;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Messages for the engine wait here, in order, until the GL thread hands them on.
 */
public class GameNativeMsgProcessor {
    public static class IAPPurchaseState {
        public static final int PURCHASED = 10;
        public static final int FAILED = 11;

        /** Play Billing's OK (0) is a purchase; every other response code is a failure. */
        public static int FromInAppBillingResponceCodeToAPPurchaseState(int responseCode) {
            return responseCode == 0 ? PURCHASED : FAILED;
        }
    }

    static final class Message {
        final int id;
        final String first;
        final String second;

        Message(int id, String first, String second) {
            this.id = id;
            this.first = first;
            this.second = second;
        }

        @Override
        public String toString() {
            return id + " " + first + " " + second;
        }
    }

    final ConcurrentLinkedQueue<Message> m_Messages = new ConcurrentLinkedQueue<>();

    public void pushMessage(int id) {
        pushMessage(id, "", "");
    }

    public void pushMessage(int id, String first, String second) {
        m_Messages.add(new Message(id, first, second));
    }

    /** Called on the GL thread: hands every queued message to the engine. */
    void processMessages() {
        Message message;
        while ((message = m_Messages.poll()) != null) {
            nativeOnMessage(message.id, message.first, message.second);
        }
    }

    private static native void nativeOnMessage(int id, String first, String second);
}
