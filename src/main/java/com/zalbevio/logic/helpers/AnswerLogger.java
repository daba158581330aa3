/*
 * Writes usage events as log lines through MyLogs.LOG, each tagged "AnswerLogger" with the event's
 * method name and its values in the message.
 */
package com.zalbevio.logic.helpers;

/**
 * Records usage events in the log.
 */
public class AnswerLogger {

    public static void reqFullSession(int followers, int following, int media) {
        MyLogs.LOG("AnswerLogger", "reqFullSession",
                "followers: " + followers + " following: " + following + " media: " + media);
    }

    public static void logRate(String action) {
        MyLogs.LOG("AnswerLogger", "logRate", action);
    }
}
