// Stand-in for Unity's player activity, which the engine provides; it does nothing.
package com.unity3d.player;

public class UnityPlayerNativeActivity extends android.app.Activity
{
}
