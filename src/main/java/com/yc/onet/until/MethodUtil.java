package com.yc.onet.until;

public class MethodUtil {
	// copies only the inner cells, leaving the border rows and columns untouched
	public static void copyArray(int[][] in,int[][] out){
		
		// Sizes that differ copy nothing. Only the length of row 0 is compared.
		if(in.length==out.length&&in[0].length==out[0].length){
			for (int i = 1; i < in.length-1; i++) {
				for (int j = 1; j < in[i].length-1; j++) {
				     out[i][j]=in[i][j];
				}
			}
		}
	}
}
