/*
 * Stand-in for the Cocos2d-x Lua bridge: the game's Lua side is not in this tree, so each call is
 * handed to the game stand-in, which prints it.
 */
package org.cocos2dx.lib;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        System.out.println("game: lua function " + luaFunctionId + " " + value);
        return 0;
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        System.out.println("game: lua global " + luaFunctionName + " " + value);
        return 0;
    }
}
