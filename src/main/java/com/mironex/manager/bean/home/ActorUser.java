package com.mironex.manager.bean.home;

import java.io.Serializable;

/**
 * The "actorUser" of a feed item's source details. The app reads none of its members.
 */
public class ActorUser implements Serializable {
}
