/* Replacement for PlayerBase (com.kk.taurus.playerbase): the parts the app names so far (see the report for the rest). */
/* A decoder the player factory can create by class name. */
package com.kk.taurus.playerbase.player;

public abstract class BaseInternalPlayer {
}
