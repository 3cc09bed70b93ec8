package cn.melnorel.library.album;

public final class R {
}
