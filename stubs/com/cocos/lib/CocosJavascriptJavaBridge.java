// Stand-in for the Cocos engine's script bridge: there is no script engine, so each script line the
// app sends to the game is printed ("game <- ...") and kept in `sent`, where the host and tests read it.
package com.cocos.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CocosJavascriptJavaBridge {
    public static final List<String> sent = new CopyOnWriteArrayList<>();

    public static void evalString(String script) {
        System.out.println("game <- " + script);
        sent.add(script);
    }
}
