/*
 * Stand-in for the Unity engine's UnityPlayerNativeActivity (a game engine, not rebuilt here): the
 * same plain activity as the UnityPlayerActivity stand-in.
 */
package com.unity3d.player;

public class UnityPlayerNativeActivity extends UnityPlayerActivity {
}
