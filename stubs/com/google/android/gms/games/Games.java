package com.google.android.gms.games;

import com.google.android.gms.common.api.Scope;

/**
 * Stand-in for the Play Games entry point: only the API token and scope that a client asks for.
 */
public final class Games {

    public static final Object API = "Games.API";

    public static final Scope SCOPE_GAMES = new Scope("games");
}
