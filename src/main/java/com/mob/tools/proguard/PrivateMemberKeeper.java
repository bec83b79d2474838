/*
 * Marker interface extending ClassKeeper; its private helper XORs every byte of an int with the
 * low byte of its own mask.
 */
package com.mob.tools.proguard;

public interface PrivateMemberKeeper extends ClassKeeper {
	private static int decodePrivateMemberKey(int paramInt)
	{
	    int[] g=new int[4];
	    g[3] = ((paramInt >> 24) & 0xFF);
	    g[2] = ((paramInt >> 16) & 0xFF);
	    g[1] = ((paramInt >> 8) & 0xFF);
	    g[0] = (paramInt & 0xFF);
	    for (int i = 0; i < g.length; i++) {
	    	g[i] ^= 0x791dfdcd;
	    }
	    return 0xFF & g[0] | (0xFF & g[1]) << 8 | (0xFF & g[2]) << 16 | (0xFF & g[3]) << 24;
	}
}
