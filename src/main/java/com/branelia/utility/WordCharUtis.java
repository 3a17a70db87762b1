/*
 * Holds four static lookup tables from letters to drawable resource ids, and builds a shuffled set
 * of twenty screen positions from dimension resources. initChar must run before any map is read:
 * until then the maps are empty and every lookup returns null. getPoints does not use the maps. It
 * reads dimensions through the given Context, lays the points out in five groups of four, and
 * returns them in random order, so a caller that pairs points with letters gets a different
 * arrangement on each call.
 */
package com.branelia.utility;

import android.content.Context;

import com.branelia.network.model.CharPoint;
import com.branelia.testglstudenthd.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class WordCharUtis {
    /**
     * Keys 'a' to 'z' map to the plain lowercase drawables. Any other char, including an uppercase
     * letter, is absent and looks up as null.
     */
    public static Map<Character,Integer> lowerChar = new HashMap<Character,Integer>();
    /**
     * Keys 'A' to 'Z' only, each mapped to the drawable named after the lowercase letter with a
     * trailing underscore.
     */
    public static Map<Character,Integer>  upperChar = new HashMap<Character,Integer>();
    /**
     * Same 26 lowercase keys as lowerChar, mapped to the drawables whose names end in _h.
     */
    public static Map<Character,Integer> lowerCharHint = new HashMap<Character,Integer>();
    /**
     * Keys 'A' to 'Z' mapped to the drawables whose names end in _h_.
     */
    public static Map<Character,Integer> upperCharHint = new HashMap<Character,Integer>();
    /**
     * Fills all four maps with 26 entries each. HashMap.put replaces an existing value, so a
     * second call leaves the same contents and adds no duplicates. Because the maps are static and
     * shared, one call covers every later lookup in the process.
     */
    public static void initChar() {
        lowerChar.put('a',R.drawable.a);
        lowerChar.put('b',R.drawable.b);
        lowerChar.put('c',R.drawable.c);
        lowerChar.put('d',R.drawable.d);
        lowerChar.put('e',R.drawable.e);
        lowerChar.put('f',R.drawable.f);
        lowerChar.put('g',R.drawable.g);
        lowerChar.put('h',R.drawable.h);
        lowerChar.put('i',R.drawable.i);
        lowerChar.put('j',R.drawable.j);
        lowerChar.put('k',R.drawable.k);
        lowerChar.put('l',R.drawable.l);
        lowerChar.put('m',R.drawable.m);
        lowerChar.put('n',R.drawable.n);
        lowerChar.put('o',R.drawable.o);
        lowerChar.put('p',R.drawable.p);
        lowerChar.put('q',R.drawable.q);
        lowerChar.put('r',R.drawable.r);
        lowerChar.put('s',R.drawable.s);
        lowerChar.put('t',R.drawable.t);
        lowerChar.put('u',R.drawable.u);
        lowerChar.put('v',R.drawable.v);
        lowerChar.put('w',R.drawable.w);
        lowerChar.put('x',R.drawable.x);
        lowerChar.put('y',R.drawable.y);
        lowerChar.put('z',R.drawable.z);
        
        lowerCharHint.put('a',R.drawable.a_h);
        lowerCharHint.put('b',R.drawable.b_h);
        lowerCharHint.put('c',R.drawable.c_h);
        lowerCharHint.put('d',R.drawable.d_h);
        lowerCharHint.put('e',R.drawable.e_h);
        lowerCharHint.put('f',R.drawable.f_h);
        lowerCharHint.put('g',R.drawable.g_h);
        lowerCharHint.put('h',R.drawable.h_h);
        lowerCharHint.put('i',R.drawable.i_h);
        lowerCharHint.put('j',R.drawable.j_h);
        lowerCharHint.put('k',R.drawable.k_h);
        lowerCharHint.put('l',R.drawable.l_h);
        lowerCharHint.put('m',R.drawable.m_h);
        lowerCharHint.put('n',R.drawable.n_h);
        lowerCharHint.put('o',R.drawable.o_h);
        lowerCharHint.put('p',R.drawable.p_h);
        lowerCharHint.put('q',R.drawable.q_h);
        lowerCharHint.put('r',R.drawable.r_h);
        lowerCharHint.put('s',R.drawable.s_h);
        lowerCharHint.put('t',R.drawable.t_h);
        lowerCharHint.put('u',R.drawable.u_h);
        lowerCharHint.put('v',R.drawable.v_h);
        lowerCharHint.put('w',R.drawable.w_h);
        lowerCharHint.put('x',R.drawable.x_h);
        lowerCharHint.put('y',R.drawable.y_h);
        lowerCharHint.put('z',R.drawable.z_h);
        
        upperChar.put('A',R.drawable.a_);
        upperChar.put('B',R.drawable.b_);
        upperChar.put('C',R.drawable.c_);
        upperChar.put('D',R.drawable.d_);
        upperChar.put('E',R.drawable.e_);
        upperChar.put('F',R.drawable.f_);
        upperChar.put('G',R.drawable.g_);
        upperChar.put('H',R.drawable.h_);
        upperChar.put('I',R.drawable.i_);
        upperChar.put('J',R.drawable.j_);
        upperChar.put('K',R.drawable.k_);
        upperChar.put('L',R.drawable.l_);
        upperChar.put('M',R.drawable.m_);
        upperChar.put('N',R.drawable.n_);
        upperChar.put('O',R.drawable.o_);
        upperChar.put('P',R.drawable.p_);
        upperChar.put('Q',R.drawable.q_);
        upperChar.put('R',R.drawable.r_);
        upperChar.put('S',R.drawable.s_);
        upperChar.put('T',R.drawable.t_);
        upperChar.put('U',R.drawable.u_);
        upperChar.put('V',R.drawable.v_);
        upperChar.put('W',R.drawable.w_);
        upperChar.put('X',R.drawable.x_);
        upperChar.put('Y',R.drawable.y_);
        upperChar.put('Z',R.drawable.z_);
        
        upperCharHint.put('A',R.drawable.a_h_);
        upperCharHint.put('B',R.drawable.b_h_);
        upperCharHint.put('C',R.drawable.c_h_);
        upperCharHint.put('D',R.drawable.d_h_);
        upperCharHint.put('E',R.drawable.e_h_);
        upperCharHint.put('F',R.drawable.f_h_);
        upperCharHint.put('G',R.drawable.g_h_);
        upperCharHint.put('H',R.drawable.h_h_);
        upperCharHint.put('I',R.drawable.i_h_);
        upperCharHint.put('J',R.drawable.j_h_);
        upperCharHint.put('K',R.drawable.k_h_);
        upperCharHint.put('L',R.drawable.l_h_);
        upperCharHint.put('M',R.drawable.m_h_);
        upperCharHint.put('N',R.drawable.n_h_);
        upperCharHint.put('O',R.drawable.o_h_);
        upperCharHint.put('P',R.drawable.p_h_);
        upperCharHint.put('Q',R.drawable.q_h_);
        upperCharHint.put('R',R.drawable.r_h_);
        upperCharHint.put('S',R.drawable.s_h_);
        upperCharHint.put('T',R.drawable.t_h_);
        upperCharHint.put('U',R.drawable.u_h_);
        upperCharHint.put('V',R.drawable.v_h_);
        upperCharHint.put('W',R.drawable.w_h_);
        upperCharHint.put('X',R.drawable.x_h_);
        upperCharHint.put('Y',R.drawable.y_h_);
        upperCharHint.put('Z',R.drawable.z_h_);
    }
    
    /**
     * Builds 20 points, with i / 4 choosing the group and i % 4 the row inside it. Each
     * Resources.getDimension result is a float in pixels and is cast to int before the terms are
     * added, so fractions are dropped term by term.
     */
    public static ArrayList<CharPoint> getPoints(Context context) {
        ArrayList<CharPoint> list = new ArrayList<CharPoint>();
        for(int i=0;i<20;++i) {
            CharPoint point = new CharPoint();
            if(i<4) {
                if(i%2==0) {
                    // Points 0 to 3: x alternates between px_86 for even i and px_80 for odd i,
                    // and y steps down by px_120 from px_86. For i = 3 that gives y = px_86 + 3 *
                    // px_120.
                    point.x = (int)context.getResources().getDimension(R.dimen.px_86);
                } else {
                    point.x = (int)context.getResources().getDimension(R.dimen.px_80);
                }
                point.y = (int)context.getResources().getDimension(R.dimen.px_86) + (int)context.getResources().getDimension(R.dimen.px_120)*i;
            } else if(i<8) {
                if(i%2==0) {
                    // Points 4 to 7 restart the rows through i - 4. For example i = 5 is odd, so x
                    // = px_320 and y = px_86 + px_120.
                    point.x = (int)context.getResources().getDimension(R.dimen.px_310);
                } else {
                    point.x = (int)context.getResources().getDimension(R.dimen.px_320);
                }
                point.y = (int)context.getResources().getDimension(R.dimen.px_86) + (int)context.getResources().getDimension(R.dimen.px_120)*(i-4);
            } else if(i<12) {
                // Points 8 to 11 share x = px_800 and alternate the y base instead: px_86 on even
                // i, px_80 on odd i.
                point.x = (int)context.getResources().getDimension(R.dimen.px_800);
                if(i%2==0) {
                    point.y = (int)context.getResources().getDimension(R.dimen.px_86) + (int)context.getResources().getDimension(R.dimen.px_120)*(i-8);
                } else {
                    point.y = (int)context.getResources().getDimension(R.dimen.px_80) + (int)context.getResources().getDimension(R.dimen.px_120)*(i-8);
                }
            } else if(i<16) {
                if(i%2==0) {
                    point.x = (int)context.getResources().getDimension(R.dimen.px_900);
                } else {
                    point.x = (int)context.getResources().getDimension(R.dimen.px_910);
                }
                // This group steps y by px_110 rather than the px_120 used by the other four
                // groups.
                point.y = (int)context.getResources().getDimension(R.dimen.px_86) + (int)context.getResources().getDimension(R.dimen.px_110)*(i-12);
            } else if(i<20) {
                // Points 16 to 19 share x = px_1010 and alternate the y base the opposite way from
                // points 8 to 11: px_80 on even i, px_86 on odd i.
                point.x = (int)context.getResources().getDimension(R.dimen.px_1010);
                if(i%2==0) {
                    point.y = (int)context.getResources().getDimension(R.dimen.px_80) + (int)context.getResources().getDimension(R.dimen.px_120)*(i-16);
                } else {
                    point.y = (int)context.getResources().getDimension(R.dimen.px_86) + (int)context.getResources().getDimension(R.dimen.px_120)*(i-16);
                }
            }
            list.add(point);
        }
        // Collections.shuffle uses a default random source, so two calls with the same Context
        // return the same positions in different orders.
        Collections.shuffle(list);
        return list;
    }
}
