/*
 * Stand-in for the chat sign-in service's client SDK, which can't be had here. It keeps the session
 * in this process: log in and out, send a text to a user (kept in that conversation), and hand an
 * incoming message, or the loss of the connection, to the registered listeners. Nothing goes over
 * the network; receive() and disconnect() are where the real service would push to the client.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChat {

    public interface Listener {
        void onMessage(EMMessage message);

        void onDisconnected(String reason);
    }

    private static final EMChat instance = new EMChat();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, List<EMMessage>> conversations = new HashMap<>();
    private String currentUser;

    public static EMChat getInstance() {
        return instance;
    }

    public synchronized boolean isLoggedIn() {
        return currentUser != null;
    }

    public synchronized void login(String user) {
        currentUser = user;
    }

    public synchronized void logout() {
        currentUser = null;
        conversations.clear();
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public synchronized List<EMMessage> getConversation(String user) {
        List<EMMessage> messages = conversations.get(user);
        return messages == null ? new ArrayList<EMMessage>() : new ArrayList<>(messages);
    }

    public void sendMessage(String to, String text) {
        if (!isLoggedIn()) throw new IllegalStateException("not logged in");
        add(to, new EMMessage(currentUser, text));
    }

    public void receive(String from, String text) {
        if (!isLoggedIn()) return;
        EMMessage message = new EMMessage(from, text);
        add(from, message);
        for (Listener l : listeners) l.onMessage(message);
    }

    public void disconnect(String reason) {
        for (Listener l : listeners) l.onDisconnected(reason);
    }

    private synchronized void add(String user, EMMessage message) {
        if (!conversations.containsKey(user)) conversations.put(user, new ArrayList<EMMessage>());
        conversations.get(user).add(message);
    }
}
