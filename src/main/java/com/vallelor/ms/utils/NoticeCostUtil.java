/*
 * Looks up a fixed price for a notice from three integer codes and returns it as a decimal string.
 * The word count is first reduced to one of five bands of up to 100 words each (the first covering
 * 1 to 300), then a switch on the band picks a table. Inside each table fbIndex chooses one of
 * three rows and ggIndex chooses a price from six groups of codes. Any code outside the tables
 * leaves the price at 0, so the caller receives "0" rather than an error.
 */
package com.vallelor.ms.utils;

/**
 * Stateless holder for a single static method, so it needs no instance and can be called from any
 * thread.
 */
public class NoticeCostUtil {
	
	/**
	 * Returns the price as a String built from an int; callers that need a number must parse it,
	 * and "0" means the inputs matched no table entry.
	 */
	public static String getNoticeCost(int ggIndex,int fbIndex,int ggWord){
		// Starts at 0 and is only overwritten when band, fbIndex and ggIndex all match, which is
		// what makes 0 the fallback for any unknown combination.
		int NoticeCost = 0;
		// Stays 0 when ggWord is zero, negative or above 700, which sends control to the default
		// branch.
		int ggWordIndex = 0;
		// Bands are closed on the upper bound, so 300 falls in band 1 and 301 in band 2; for
		// example 450 gives band 3.
		if(ggWord>0&&ggWord<=300)
			ggWordIndex = 1;
		else if(ggWord>300 && ggWord<=400)
			ggWordIndex = 2;
		else if(ggWord>400 && ggWord<=500)
			ggWordIndex = 3;
		else if(ggWord>500 && ggWord<=600)
			ggWordIndex = 4;
		else if(ggWord>600 && ggWord<=700)
			ggWordIndex = 5;
		// Worked example: ggWord 450, fbIndex 2, ggIndex 1 gives band 3, the fbIndex 2 row, the
		// ggIndex 1 entry, and returns "600".
		switch(ggWordIndex){
		case 1:{//300以内
			// Codes 11, 16, 17 and 18 share a price, as do 2, 3, 4, 19 and 20, as do 5, 6 and 7,
			// and 8, 9, 10, 12, 14 and 15; codes 0 and 21 and above fall through every test.
			if(fbIndex==1){
				// Code 13 is priced at 50 in every band and every row, so its price does not grow
				// with word count.
				if(ggIndex == 11 || ggIndex == 16 || ggIndex == 17 || ggIndex == 18)
					NoticeCost = 200;
				else if(ggIndex == 1)
					NoticeCost = 260;
				else if(ggIndex == 2 || ggIndex == 3 || ggIndex == 4 || ggIndex == 19 || ggIndex == 20)
					NoticeCost = 300;
				else if(ggIndex == 5 || ggIndex == 6 || ggIndex ==7 )
					NoticeCost = 600;
				else if(ggIndex == 8 || ggIndex == 9 || ggIndex ==10 || ggIndex ==12 || ggIndex ==14 || ggIndex ==15)
					NoticeCost = 1000;	
				else if(ggIndex == 13)
					NoticeCost = 50;
				}
				else if(fbIndex==2){
				// In band 1 the fbIndex 2 price for the 11/16/17/18 group is 1.3 times the fbIndex
				// 1 price (200 becomes 260); the same ratio holds for that group in every band.
				if(ggIndex == 11 || ggIndex == 16 || ggIndex == 17 || ggIndex == 18)
					NoticeCost = 260;
				else if(ggIndex == 1)
					NoticeCost = 300;
				else if(ggIndex == 2 || ggIndex == 3 || ggIndex == 4 || ggIndex == 19 || ggIndex == 20)
					NoticeCost = 390;
				else if(ggIndex == 5 || ggIndex == 6 || ggIndex ==7 )
					NoticeCost = 800;
				else if(ggIndex == 8 || ggIndex == 9 || ggIndex ==10 || ggIndex ==12 || ggIndex ==14 || ggIndex ==15)
					NoticeCost = 1200;
				else if(ggIndex == 13)
					NoticeCost = 50;
				}else if(fbIndex==3){
					// For every group except 13 and the 8/9/10/12/14/15 group, the fbIndex 3 price
					// is three times the fbIndex 1 price, for example 260 times 3 gives 780 for
					// code 1.
					if(ggIndex == 11 || ggIndex == 16 || ggIndex == 17 || ggIndex == 18)
						NoticeCost = 600;
					else if(ggIndex == 1)
						NoticeCost = 780;
					else if(ggIndex == 2 || ggIndex == 3 || ggIndex == 4 || ggIndex == 19 || ggIndex == 20)
						NoticeCost = 900;
					else if(ggIndex == 5 || ggIndex == 6 || ggIndex ==7 )
						NoticeCost = 1800;
					else if(ggIndex == 8 || ggIndex == 9 || ggIndex ==10 || ggIndex ==12 || ggIndex ==14 || ggIndex ==15)
						NoticeCost = 1800;
					else if(ggIndex == 13)
						NoticeCost = 50;
					}
		}break;
		// Within band 2 the 2/3/4/19/20 group costs less than code 1 under fbIndex 1 (300 against
		// 390), so the groups are not ordered the same way in every band.
		case 2:{//301-400
			// An fbIndex other than 1, 2 or 3 matches none of the three rows and leaves the price
			// at 0 in every band.
			if(fbIndex==1){
				if(ggIndex == 11 || ggIndex == 16 || ggIndex == 17 || ggIndex == 18)
					NoticeCost = 300;
				else if(ggIndex == 1)
					NoticeCost = 390;
				else if(ggIndex == 2 || ggIndex == 3 || ggIndex == 4 || ggIndex == 19 || ggIndex == 20)
					NoticeCost = 300;
				else if(ggIndex == 5 || ggIndex == 6 || ggIndex ==7 )
					NoticeCost = 600;
				else if(ggIndex == 8 || ggIndex == 9 || ggIndex ==10 || ggIndex ==12 || ggIndex ==14 || ggIndex ==15)
					NoticeCost = 1000;
				else if(ggIndex == 13)
					NoticeCost = 50;
				}
				else if(fbIndex==2){
				if(ggIndex == 11 || ggIndex == 16 || ggIndex == 17 || ggIndex == 18)
					NoticeCost = 390;
				else if(ggIndex == 1)
					NoticeCost = 450;
				else if(ggIndex == 2 || ggIndex == 3 || ggIndex == 4 || ggIndex == 19 || ggIndex == 20)
					NoticeCost = 390;
				else if(ggIndex == 5 || ggIndex == 6 || ggIndex ==7 )
					NoticeCost = 800;
				else if(ggIndex == 8 || ggIndex == 9 || ggIndex ==10 || ggIndex ==12 || ggIndex ==14 || ggIndex ==15)
					NoticeCost = 1200;
				else if(ggIndex == 13)
					NoticeCost = 50;
				}else if(fbIndex==3){
					if(ggIndex == 11 || ggIndex == 16 || ggIndex == 17 || ggIndex == 18)
						NoticeCost = 900;
					else if(ggIndex == 1)
						NoticeCost = 1170;
					else if(ggIndex == 2 || ggIndex == 3 || ggIndex == 4 || ggIndex == 19 || ggIndex == 20)
						NoticeCost = 900;
					else if(ggIndex == 5 || ggIndex == 6 || ggIndex ==7 )
						NoticeCost = 1800;
					else if(ggIndex == 8 || ggIndex == 9 || ggIndex ==10 || ggIndex ==12 || ggIndex ==14 || ggIndex ==15)
						NoticeCost = 1800;
					else if(ggIndex == 13)
						NoticeCost = 50;
					}
		}break;
		// Prices in this band mostly rise by a fixed step from band 2, such as 300 to 400 for the
		// 11/16/17/18 group under fbIndex 1.
		case 3:{//401-500
			if(fbIndex==1){
				if(ggIndex == 11 || ggIndex == 16 || ggIndex == 17 || ggIndex == 18)
					NoticeCost = 400;
				else if(ggIndex == 1)
					NoticeCost = 520;
				else if(ggIndex == 2 || ggIndex == 3 || ggIndex == 4 || ggIndex == 19 || ggIndex == 20)
					NoticeCost = 450;
				else if(ggIndex == 5 || ggIndex == 6 || ggIndex ==7 )
					NoticeCost = 900;
				else if(ggIndex == 8 || ggIndex == 9 || ggIndex ==10 || ggIndex ==12 || ggIndex ==14 || ggIndex ==15)
					NoticeCost = 1500;
				else if(ggIndex == 13)
					NoticeCost = 50;
				}
				else if(fbIndex==2){
				if(ggIndex == 11 || ggIndex == 16 || ggIndex == 17 || ggIndex == 18)
					NoticeCost = 520;
				else if(ggIndex == 1)
					NoticeCost = 600;
				else if(ggIndex == 2 || ggIndex == 3 || ggIndex == 4 || ggIndex == 19 || ggIndex == 20)
					NoticeCost = 585;
				else if(ggIndex == 5 || ggIndex == 6 || ggIndex ==7 )
					NoticeCost = 1200;
				else if(ggIndex == 8 || ggIndex == 9 || ggIndex ==10 || ggIndex ==12 || ggIndex ==14 || ggIndex ==15)
					NoticeCost = 1800;
				else if(ggIndex == 13)
					NoticeCost = 50;
				}else if(fbIndex==3){
					if(ggIndex == 11 || ggIndex == 16 || ggIndex == 17 || ggIndex == 18)
						NoticeCost = 1200;
					else if(ggIndex == 1)
						NoticeCost = 1560;
					else if(ggIndex == 2 || ggIndex == 3 || ggIndex == 4 || ggIndex == 19 || ggIndex == 20)
						NoticeCost = 1350;
					else if(ggIndex == 5 || ggIndex == 6 || ggIndex ==7 )
						NoticeCost = 2700;
					else if(ggIndex == 8 || ggIndex == 9 || ggIndex ==10 || ggIndex ==12 || ggIndex ==14 || ggIndex ==15)
						NoticeCost = 2700;
					else if(ggIndex == 13)
						NoticeCost = 50;
					}
		}break;
		// Adding a new band means extending both the if chain that sets ggWordIndex and this
		// switch, or the new range will return "0".
		case 4:{//501-600
			if(fbIndex==1){
				if(ggIndex == 11 || ggIndex == 16 || ggIndex == 17 || ggIndex == 18)
					NoticeCost = 500;
				else if(ggIndex == 1)
					NoticeCost = 650;
				else if(ggIndex == 2 || ggIndex == 3 || ggIndex == 4 || ggIndex == 19 || ggIndex == 20)
					NoticeCost = 600;
				else if(ggIndex == 5 || ggIndex == 6 || ggIndex ==7 )
					NoticeCost = 1200;
				else if(ggIndex == 8 || ggIndex == 9 || ggIndex ==10 || ggIndex ==12 || ggIndex ==14 || ggIndex ==15)
					NoticeCost = 2000;
				else if(ggIndex == 13)
					NoticeCost = 50;
				}
				else if(fbIndex==2){
				if(ggIndex == 11 || ggIndex == 16 || ggIndex == 17 || ggIndex == 18)
					NoticeCost = 650;
				else if(ggIndex == 1)
					NoticeCost = 750;
				else if(ggIndex == 2 || ggIndex == 3 || ggIndex == 4 || ggIndex == 19 || ggIndex == 20)
					NoticeCost = 780;
				else if(ggIndex == 5 || ggIndex == 6 || ggIndex ==7 )
					NoticeCost = 1600;
				else if(ggIndex == 8 || ggIndex == 9 || ggIndex ==10 || ggIndex ==12 || ggIndex ==14 || ggIndex ==15)
					NoticeCost = 2400;
				else if(ggIndex == 13)
					NoticeCost = 50;
				}else if(fbIndex==3){
					if(ggIndex == 11 || ggIndex == 16 || ggIndex == 17 || ggIndex == 18)
						NoticeCost = 1500;
					else if(ggIndex == 1)
						NoticeCost = 1950;
					else if(ggIndex == 2 || ggIndex == 3 || ggIndex == 4 || ggIndex == 19 || ggIndex == 20)
						NoticeCost = 1800;
					else if(ggIndex == 5 || ggIndex == 6 || ggIndex ==7 )
						NoticeCost = 3600;
					else if(ggIndex == 8 || ggIndex == 9 || ggIndex ==10 || ggIndex ==12 || ggIndex ==14 || ggIndex ==15)
						NoticeCost = 3600;
					else if(ggIndex == 13)
						NoticeCost = 50;
					}
			}break;
		// Last band; a word count of 701 or more reaches the default branch and is priced at 0
		// instead of being charged at this band's rates.
		case 5:{//601-700
			if(fbIndex==1){
				if(ggIndex == 11 || ggIndex == 16 || ggIndex == 17 || ggIndex == 18)
					NoticeCost = 600;
				else if(ggIndex == 1)
					NoticeCost = 780;
				else if(ggIndex == 2 || ggIndex == 3 || ggIndex == 4 || ggIndex == 19 || ggIndex == 20)
					NoticeCost = 750;
				else if(ggIndex == 5 || ggIndex == 6 || ggIndex ==7 )
					NoticeCost = 1500;
				else if(ggIndex == 8 || ggIndex == 9 || ggIndex ==10 || ggIndex ==12 || ggIndex ==14 || ggIndex ==15)
					NoticeCost = 2500;
				else if(ggIndex == 13)
					NoticeCost = 50;
				}
				else if(fbIndex==2){
				if(ggIndex == 11 || ggIndex == 16 || ggIndex == 17 || ggIndex == 18)
					NoticeCost = 780;
				else if(ggIndex == 1)
					NoticeCost = 900;
				else if(ggIndex == 2 || ggIndex == 3 || ggIndex == 4 || ggIndex == 19 || ggIndex == 20)
					NoticeCost = 975;
				else if(ggIndex == 5 || ggIndex == 6 || ggIndex ==7 )
					NoticeCost = 2000;
				else if(ggIndex == 8 || ggIndex == 9 || ggIndex ==10 || ggIndex ==12 || ggIndex ==14 || ggIndex ==15)
					NoticeCost = 3000;
				else if(ggIndex == 13)
					NoticeCost = 50;
				}else if(fbIndex==3){
					if(ggIndex == 11 || ggIndex == 16 || ggIndex == 17 || ggIndex == 18)
						NoticeCost = 1800;
					else if(ggIndex == 1)
						NoticeCost = 2340;
					else if(ggIndex == 2 || ggIndex == 3 || ggIndex == 4 || ggIndex == 19 || ggIndex == 20)
						NoticeCost = 2250;
					else if(ggIndex == 5 || ggIndex == 6 || ggIndex ==7 )
						NoticeCost = 4500;
					else if(ggIndex == 8 || ggIndex == 9 || ggIndex ==10 || ggIndex ==12 || ggIndex ==14 || ggIndex ==15)
						NoticeCost = 4500;
					else if(ggIndex == 13)
						NoticeCost = 50;
					}
			}break;
		// Reassigns 0 explicitly for band 0, meaning ggWord was outside 1 to 700.
		default:NoticeCost=0;
		}
		// String.valueOf turns the int into plain digits with no currency or separators, for
		// example 1170 becomes "1170".
		return String.valueOf(NoticeCost);
	}

}
