/* Stand-in for the referral SDK's UI package (not available here): a follower shown on the
 * refer-and-earn screen. */
package com.cyveria.appviralityui.bean;

import java.io.Serializable;

public class UserFollowers implements Serializable {
    public int id;
    public String displayName;
    public String profilePhotoUrl;
    public int totalFollowers;
}
