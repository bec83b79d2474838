/*
 * Root marker interface extended by the other keeper interfaces; its one private helper XORs every
 * byte of an int with a fixed mask.
 */
package com.mob.tools.proguard;

public interface ClassKeeper {
	private static int decodeClassKey(int paramInt)
	{
	    int[] g=new int[4];
	    g[3] = ((paramInt >> 24) & 0xFF);
	    g[2] = ((paramInt >> 16) & 0xFF);
	    g[1] = ((paramInt >> 8) & 0xFF);
	    g[0] = (paramInt & 0xFF);
	    for (int i = 0; i < g.length; i++) {
	    	g[i] ^= 0x406bfee5;
	    }
	    // Masking each byte with 0xFF keeps only the mask's low byte, so input 0 returns
	    // 0xe5e5e5e5.
	    return 0xFF & g[0] | (0xFF & g[1]) << 8 | (0xFF & g[2]) << 16 | (0xFF & g[3]) << 24;
	}
}
