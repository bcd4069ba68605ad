/*
 * Declares a large static table of numbers with no behaviour of its own. It has several hundred
 * int fields named res…, a long series of int arrays named styleable…, and two fields taken from
 * the generated Android R.styleable class. Every value except the last two is a literal assigned
 * by the class initializer in textual order; the last two are read from R when ResourceIds is
 * first initialized. None of the fields is final, so each read goes through the field at run time,
 * and a reassignment made anywhere is seen by every later reader. No field here is computed from
 * another, so each value stands alone and must be kept right by hand.
 */
package app.res2;

import com.meizu.feedback.R;

/**
 * Abstract so that new ResourceIds() does not compile. It declares no abstract methods and no
 * constructor, so the compiler supplies a default one and subclasses remain possible. All members
 * are static, so they are reached as ResourceIds.name, and a subclass reaches the same single copy
 * of each field rather than getting one of its own.
 */
public abstract class ResourceIds {

    // @formatter:off
    public static int resA0 = 15;
    /**
     * Numbers repeat freely across names: resA1, resA8, resB3, resC5 and resDa all hold 0, and
     * resA5, resA9 and resB1 all hold 1. A value therefore does not tell which field it came from,
     * and searching for a number finds many separate names, so always refer to the field you mean.
     */
    public static int resA1 = 0;
    /**
     * The names ending in 2 for A through D hold 4, 5, 6 and 7. Further down, resN2 to resU2 count
     * again from 0 to 7, so a shared suffix says nothing about the range a value falls in.
     */
    public static int resA2 = 4;
    public static int resA4 = 2;
    public static int resA5 = 1;
    /**
     * resA6, resB6 and resC6 hold 11, 12 and 13, while resI6 through resT6 form a separate count
     * from 0 to 11. resA6 and resT6 therefore both hold 11 although they belong to different runs.
     */
    public static int resA6 = 11;
    /**
     * resA7 to resD7 go 3, 4, 5, 6; later, resK7 and resL7 repeat 5 and 6.
     */
    public static int resA7 = 3;
    public static int resA8 = 0;
    /**
     * resA9 to resE9 count 1 to 5. From resG9 at 0 to resY9 at 18, the names ending in 9 rise by
     * exactly one per letter; for example, resM9 is 6 and resS9 is 12. Every literal is
     * independent, so renumbering one means editing each of the others by hand.
     */
    public static int resA9 = 1;
    /**
     * Together with resA0 at 15, the names ending in 0 from A through G climb one per letter,
     * through resD0 at 18, to resG0 at 21.
     */
    public static int resB0 = 16;
    public static int resB1 = 1;
    public static int resB2 = 5;
    public static int resB3 = 0;
    public static int resB4 = 3;
    public static int resB6 = 12;
    public static int resB7 = 4;
    public static int resB8 = 1;
    public static int resB9 = 2;
    public static int resC0 = 17;
    public static int resC1 = 2;
    public static int resC2 = 6;
    public static int resC3 = 1;
    public static int resC4 = 4;
    public static int resC5 = 0;
    public static int resC6 = 13;
    public static int resC7 = 5;
    public static int resC9 = 3;
    public static int resD0 = 18;
    public static int resD2 = 7;
    public static int resD3 = 2;
    public static int resD4 = 5;
    public static int resD5 = 1;
    public static int resD7 = 6;
    public static int resD9 = 4;
    public static int resDa = 0;
    public static int resE0 = 19;
    /**
     * The names ending in 1 run without gaps from resE1 at 1 to resQ1 at 13; for example, resK1 is
     * 7 and resO1 is 11. resA1 to resC1 form a shorter run, 0 to 2, just above.
     */
    public static int resE1 = 1;
    public static int resE5 = 2;
    public static int resE6 = 0;
    public static int resE9 = 5;
    public static int resF0 = 20;
    public static int resF1 = 2;
    public static int resF4 = 1;
    public static int resF5 = 3;
    public static int resF6 = 1;
    public static int resF7 = 0;
    /**
     * resG is a separate field from resG0 and the other G names: it holds 0 while resG0 holds 21.
     * The same goes for resI, resM, resN, resO and resP, which hold 1, 0, 5, 6 and 7. Dropping or
     * adding a trailing character still compiles when the other name exists, yet it reads a
     * different value.
     */
    public static int resG = 0;
    public static int resG0 = 21;
    public static int resG1 = 3;
    public static int resG3 = 0;
    public static int resG4 = 3;
    public static int resG5 = 4;
    public static int resG7 = 1;
    public static int resG8 = 0;
    public static int resG9 = 0;
    public static int resH1 = 4;
    public static int resH3 = 1;
    public static int resH4 = 5;
    /**
     * From resH5 at 5 to resT5 at 17, the names ending in 5 rise one per letter; resK5 is 8 and
     * resP5 is 13.
     */
    public static int resH5 = 5;
    public static int resH7 = 2;
    public static int resH8 = 1;
    public static int resH9 = 1;
    public static int resI = 1;
    public static int resI1 = 5;
    public static int resI3 = 2;
    public static int resI4 = 6;
    public static int resI5 = 6;
    public static int resI6 = 0;
    public static int resI7 = 3;
    public static int resI9 = 2;
    public static int resJ1 = 6;
    public static int resJ3 = 3;
    public static int resJ4 = 7;
    public static int resJ5 = 7;
    public static int resJ6 = 1;
    public static int resJ7 = 4;
    public static int resJ9 = 3;
    public static int resK1 = 7;
    public static int resK3 = 4;
    public static int resK5 = 8;
    public static int resK6 = 2;
    public static int resK7 = 5;
    public static int resK8 = 0;
    public static int resK9 = 4;
    public static int resL1 = 8;
    public static int resL3 = 5;
    /**
     * resL4 and resM4 hold 11 and 12, then resN4 jumps to 16, and the run continues one per letter
     * to resR4 at 20. Because of steps like this, a value cannot be found by adding one to its
     * neighbour's; read the field itself.
     */
    public static int resL4 = 11;
    public static int resL5 = 9;
    public static int resL6 = 3;
    public static int resL7 = 6;
    public static int resL8 = 1;
    public static int resL9 = 5;
    public static int resM = 0;
    public static int resM1 = 9;
    public static int resM3 = 6;
    public static int resM4 = 12;
    public static int resM5 = 10;
    public static int resM6 = 4;
    public static int resM8 = 2;
    public static int resM9 = 6;
    public static int resN = 5;
    public static int resN0 = 0;
    public static int resN1 = 10;
    public static int resN2 = 0;
    public static int resN3 = 7;
    public static int resN4 = 16;
    public static int resN5 = 11;
    public static int resN6 = 5;
    public static int resN9 = 7;
    public static int resO = 6;
    public static int resO0 = 1;
    public static int resO1 = 11;
    public static int resO2 = 1;
    public static int resO3 = 8;
    public static int resO4 = 17;
    public static int resO5 = 12;
    public static int resO6 = 6;
    public static int resO9 = 8;
    public static int resP = 7;
    public static int resP1 = 12;
    public static int resP2 = 2;
    public static int resP3 = 9;
    public static int resP4 = 18;
    public static int resP5 = 13;
    public static int resP6 = 7;
    public static int resP8 = 0;
    public static int resP9 = 9;
    public static int resQ1 = 13;
    public static int resQ2 = 3;
    public static int resQ4 = 19;
    public static int resQ5 = 14;
    public static int resQ6 = 8;
    public static int resQ7 = 0;
    public static int resQ8 = 1;
    public static int resQ9 = 10;
    public static int resR2 = 4;
    public static int resR3 = 0;
    public static int resR4 = 20;
    public static int resR5 = 15;
    public static int resR6 = 9;
    public static int resR7 = 1;
    public static int resR9 = 11;
    /**
     * resS1 and resT1 start again at 0 and 1, apart from the run that ended at resQ1 with 13.
     * resX1, resY1 and resZ1 further down hold 8, 9 and 10.
     */
    public static int resS1 = 0;
    public static int resS2 = 5;
    public static int resS3 = 1;
    public static int resS5 = 16;
    public static int resS6 = 10;
    /**
     * The names ending in 8 from resS8 to resY8 count 0 to 6, one per letter; resV8 is 3.
     */
    public static int resS8 = 0;
    public static int resS9 = 12;
    public static int resT1 = 1;
    public static int resT2 = 6;
    public static int resT3 = 2;
    public static int resT5 = 17;
    public static int resT6 = 11;
    public static int resT8 = 1;
    public static int resT9 = 13;
    public static int resU2 = 7;
    public static int resU3 = 3;
    public static int resU7 = 0;
    public static int resU8 = 2;
    public static int resU9 = 14;
    public static int resV3 = 4;
    public static int resV5 = 0;
    public static int resV6 = 0;
    public static int resV7 = 1;
    public static int resV8 = 3;
    public static int resV9 = 15;
    /**
     * The names ending in a, resVa through resZa, hold 0 to 4 in letter order.
     */
    public static int resVa = 0;
    public static int resW2 = 0;
    public static int resW5 = 1;
    public static int resW6 = 1;
    public static int resW8 = 4;
    public static int resW9 = 16;
    public static int resWa = 1;
    public static int resX1 = 8;
    public static int resX2 = 1;
    public static int resX5 = 2;
    public static int resX6 = 2;
    public static int resX8 = 5;
    public static int resX9 = 17;
    public static int resXa = 2;
    public static int resY1 = 9;
    public static int resY2 = 2;
    public static int resY5 = 3;
    public static int resY6 = 4;
    public static int resY8 = 6;
    public static int resY9 = 18;
    public static int resYa = 3;
    public static int resZ0 = 1;
    public static int resZ1 = 10;
    public static int resZ2 = 3;
    public static int resZ5 = 4;
    public static int resZ6 = 5;
    public static int resZa = 4;
    /**
     * A second family with the prefix resL starts here. Its names are separate Java identifiers
     * from the single-letter family, so resLa1 (holding 2) and resA1 (holding 0) are distinct
     * fields, and an edit to one never touches the other.
     */
    public static int resLa1 = 2;
    /**
     * From resLa2 at 11, the names ending in 2 climb one per letter to resLn2 at 24. resLo2 then
     * holds 26, and the run continues to resLr2 at 29, so resLp2 is 27, not 26.
     */
    public static int resLa2 = 11;
    public static int resLa7 = 6;
    /**
     * resLa9 to resLg9 count 0 to 6; a later run starting at resLm9 returns to 0 and ends with
     * resLq9 at 4.
     */
    public static int resLa9 = 0;
    /**
     * resLaa to resLha hold 0 to 7 in letter order, and resLja to resLma repeat 0 to 3.
     */
    public static int resLaa = 0;
    public static int resLab = 5;
    public static int resLb = 0;
    public static int resLb1 = 5;
    public static int resLb2 = 12;
    /**
     * The names ending in 3 from resLb3 to resLp3 hold 0 to 14 without a gap; resLh3 is 6.
     */
    public static int resLb3 = 0;
    public static int resLb6 = 0;
    public static int resLb7 = 7;
    public static int resLb9 = 1;
    public static int resLba = 1;
    public static int resLc = 1;
    /**
     * resLc0 to resLj0 count 0 to 7. A separate run goes from resLl0 at 0 to resLz0 at 14, so
     * resLs0 holds 7, the same number as resLj0.
     */
    public static int resLc0 = 0;
    public static int resLc1 = 6;
    public static int resLc2 = 13;
    public static int resLc3 = 1;
    public static int resLc6 = 1;
    public static int resLc7 = 8;
    /**
     * Names ending in 8 go from resLc8 at 0 to resLp8 at 13, one per letter; resLi8 is 6.
     */
    public static int resLc8 = 0;
    public static int resLc9 = 2;
    public static int resLca = 2;
    public static int resLcb = 0;
    public static int resLd = 2;
    public static int resLd0 = 1;
    public static int resLd1 = 8;
    public static int resLd2 = 14;
    public static int resLd3 = 2;
    public static int resLd4 = 1;
    public static int resLd6 = 2;
    public static int resLd7 = 9;
    public static int resLd8 = 1;
    public static int resLd9 = 3;
    public static int resLda = 3;
    public static int resLdb = 1;
    public static int resLe = 3;
    public static int resLe0 = 2;
    public static int resLe1 = 9;
    public static int resLe2 = 15;
    public static int resLe3 = 3;
    public static int resLe4 = 3;
    public static int resLe6 = 5;
    public static int resLe7 = 10;
    public static int resLe8 = 2;
    public static int resLe9 = 4;
    public static int resLea = 4;
    public static int resLf0 = 3;
    public static int resLf2 = 16;
    public static int resLf3 = 4;
    public static int resLf4 = 4;
    public static int resLf6 = 6;
    public static int resLf8 = 3;
    public static int resLf9 = 5;
    public static int resLfa = 5;
    /**
     * resLfb to resLkb count 0 to 5. resLmb then restarts at 0, resLnb holds 2, and the run ends
     * at resLsb with 7.
     */
    public static int resLfb = 0;
    public static int resLg0 = 4;
    public static int resLg2 = 17;
    public static int resLg3 = 5;
    public static int resLg6 = 7;
    public static int resLg8 = 4;
    public static int resLg9 = 6;
    public static int resLga = 6;
    public static int resLgb = 1;
    public static int resLh0 = 5;
    public static int resLh2 = 18;
    public static int resLh3 = 6;
    public static int resLh4 = 0;
    public static int resLh6 = 8;
    public static int resLh8 = 5;
    public static int resLha = 7;
    public static int resLhb = 2;
    public static int resLi0 = 6;
    public static int resLi2 = 19;
    public static int resLi3 = 7;
    public static int resLi4 = 1;
    public static int resLi6 = 9;
    public static int resLi8 = 6;
    public static int resLib = 3;
    public static int resLj0 = 7;
    public static int resLj1 = 0;
    public static int resLj2 = 20;
    public static int resLj3 = 8;
    public static int resLj4 = 2;
    public static int resLj6 = 10;
    public static int resLj8 = 7;
    public static int resLja = 0;
    public static int resLjb = 4;
    public static int resLk1 = 1;
    public static int resLk2 = 21;
    public static int resLk3 = 9;
    public static int resLk6 = 11;
    public static int resLk8 = 8;
    public static int resLka = 1;
    public static int resLkb = 5;
    public static int resLl0 = 0;
    public static int resLl1 = 2;
    public static int resLl2 = 22;
    public static int resLl3 = 10;
    public static int resLl7 = 0;
    public static int resLl8 = 9;
    public static int resLla = 2;
    public static int resLm0 = 1;
    public static int resLm1 = 3;
    public static int resLm2 = 23;
    public static int resLm3 = 11;
    public static int resLm6 = 0;
    public static int resLm7 = 1;
    public static int resLm8 = 10;
    public static int resLm9 = 0;
    public static int resLma = 3;
    public static int resLmb = 0;
    /**
     * The short names resLn to resLr hold 0 to 4. Like resG above, each is a separate field from
     * the longer names sharing its start; for example, resLn2 holds 24.
     */
    public static int resLn = 0;
    public static int resLn0 = 2;
    public static int resLn2 = 24;
    public static int resLn3 = 12;
    public static int resLn6 = 1;
    public static int resLn7 = 2;
    public static int resLn8 = 11;
    public static int resLn9 = 1;
    public static int resLnb = 2;
    public static int resLo = 1;
    public static int resLo0 = 3;
    public static int resLo2 = 26;
    public static int resLo3 = 13;
    public static int resLo8 = 12;
    public static int resLo9 = 2;
    public static int resLoa = 0;
    public static int resLob = 3;
    public static int resLp = 2;
    public static int resLp0 = 4;
    /**
     * Names ending in 1 count from resLp1 at 0 to resLy1 at 9, so resLu1 is 5.
     */
    public static int resLp1 = 0;
    public static int resLp2 = 27;
    public static int resLp3 = 14;
    public static int resLp5 = 0;
    public static int resLp6 = 0;
    public static int resLp7 = 0;
    public static int resLp8 = 13;
    public static int resLp9 = 3;
    public static int resLpa = 1;
    public static int resLpb = 4;
    public static int resLq = 3;
    public static int resLq0 = 5;
    public static int resLq1 = 1;
    public static int resLq2 = 28;
    public static int resLq4 = 4;
    public static int resLq6 = 1;
    public static int resLq7 = 1;
    public static int resLq9 = 4;
    public static int resLqa = 2;
    public static int resLqb = 5;
    public static int resLr = 4;
    public static int resLr0 = 6;
    public static int resLr1 = 2;
    public static int resLr2 = 29;
    public static int resLr4 = 5;
    public static int resLr6 = 2;
    public static int resLra = 5;
    public static int resLrb = 6;
    public static int resLs0 = 7;
    public static int resLs1 = 3;
    public static int resLs3 = 0;
    public static int resLs4 = 6;
    public static int resLs6 = 3;
    public static int resLs7 = 0;
    public static int resLsa = 6;
    public static int resLsb = 7;
    public static int resLt0 = 8;
    public static int resLt1 = 4;
    public static int resLt3 = 1;
    public static int resLt6 = 4;
    public static int resLt7 = 1;
    public static int resLta = 7;
    public static int resLu0 = 9;
    public static int resLu1 = 5;
    public static int resLu3 = 2;
    public static int resLu6 = 5;
    public static int resLua = 11;
    public static int resLv0 = 10;
    public static int resLv1 = 6;
    public static int resLv3 = 3;
    public static int resLv4 = 0;
    public static int resLv6 = 6;
    public static int resLva = 12;
    public static int resLw0 = 11;
    public static int resLw1 = 7;
    public static int resLw2 = 0;
    public static int resLw4 = 1;
    public static int resLw6 = 7;
    public static int resLx0 = 12;
    public static int resLx1 = 8;
    public static int resLx2 = 1;
    public static int resLx3 = 0;
    public static int resLx6 = 8;
    public static int resLx7 = 0;
    public static int resLx8 = 0;
    public static int resLy0 = 13;
    public static int resLy1 = 9;
    public static int resLy2 = 2;
    public static int resLy3 = 1;
    public static int resLy4 = 0;
    public static int resLy6 = 9;
    public static int resLy7 = 1;
    public static int resLy8 = 2;
    public static int resLz0 = 14;
    public static int resLz2 = 3;
    public static int resLz3 = 2;
    public static int resLz4 = 1;
    public static int resLz5 = 0;
    public static int resLz6 = 10;
    public static int resLz7 = 2;
    /**
     * This is the last single int. Across all the int fields above, values lie between 0 and 29,
     * with resLr2 at the top, and none is negative.
     */
    public static int resLz9 = 0;
    /**
     * The arrays start here. Each initializer runs once during class initialization and creates
     * one array whose length is fixed by the number of listed values; a different length can only
     * come from assigning a new array to the field. The four values here are consecutive and
     * ascending, so position 0 holds the smallest and position 3 the largest.
     */
    public static int[] styleableLa = new int[]{
        2130968656, 2130968657, 2130968658, 2130968659
    };
    /**
     * Position carries the meaning of an entry, and one value can sit at different positions in
     * different arrays: 2130969118 is at position 12 here, at 2 in styleableR and at 0 in
     * styleableLh1. A position found in one array must never be used to read another. The 29
     * values here are ascending, so inserting one shifts every later position by one.
     */
    public static int[] styleableLf = new int[]{
        2130968706, 2130968714, 2130968715, 2130968984, 2130968985, 2130968986, 2130968987,
        2130968988, 2130968989, 2130969041, 2130969075, 2130969076, 2130969118, 2130969269, 2130969277, 2130969287,
        2130969288, 2130969293, 2130969316, 2130969355, 2130969501, 2130970125, 2130970205, 2130970236, 2130970237,
        2130970476, 2130970480, 2130970630, 2130970645
    };
    /**
     * A one-value array accepts only position 0; any other index throws
     * ArrayIndexOutOfBoundsException. The value 16842931 also opens styleableW0, styleableLm4 and
     * styleableLi7.
     */
    public static int[] styleableLg = new int[]{
        16842931
    };
    /**
     * Where an array mixes both ranges of numbers, the smaller ones (near 16.8 million) come
     * before the ones near 2.13 billion. Here, 16843071 comes first, followed by four consecutive
     * values from 2130970027. The larger values stay below Integer.MAX_VALUE, 2147483647, so each
     * literal fits in an int without wrapping to a negative number.
     */
    public static int[] styleableLh = new int[]{
        16843071, 2130970027, 2130970028, 2130970029, 2130970030
    };
    /**
     * An empty array: its length is 0, a for-each loop over it runs no iterations, and any indexed
     * read, even at 0, throws ArrayIndexOutOfBoundsException. It is still a real, non-null object,
     * so code that only checks for null will accept it.
     */
    public static int[] styleableLi = new int[]{
    };
    public static int[] styleableLj = new int[]{
        2130968706, 2130968714, 2130968887, 2130969269, 2130970480, 2130970645
    };
    /**
     * Two values, so the length is 2 and the valid positions are 0 and 1.
     */
    public static int[] styleableLk = new int[]{
        2130969152, 2130969329
    };
    public static int[] styleableLl = new int[]{
        16842994, 2130968790, 2130968794, 2130968820, 2130969489, 2130969490, 2130969952,
        2130969953, 2130969966, 2130969985, 2130969987, 2130970008, 2130970011, 2130970012, 2130970013, 2130970014,
        2130970279, 2130970280, 2130970398, 2130970418
    };
    public static int[] styleableLm = new int[]{
        2130969663, 2130969712, 2130969713, 2130969854, 2130969855
    };
    /**
     * Holds the same six values in the same order as styleableLv9, but the two initializers create
     * separate objects. A write into one leaves the other unchanged, == between the fields is
     * false, and java.util.Arrays.equals on them is true.
     */
    public static int[] styleableLs = new int[]{
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    public static int[] styleableLt = new int[]{
        16842960, 16843161
    };
    /**
     * Its first value, 16843161, is the second value of styleableLt and the only value of
     * styleableLw9. The same number is therefore at position 0 here, at position 1 there, and at
     * position 0 again in the one-value array.
     */
    public static int[] styleableLu = new int[]{
        16843161, 16843849, 16843850, 16843851
    };
    public static int[] styleableLv = new int[]{
        16842964, 16843919, 16844096, 2130969118, 2130969153, 2130969477, 2130969478, 2130969479,
        2130970466
    };
    public static int[] styleableLw = new int[]{
        2130970457, 2130970458, 2130970462, 2130970463
    };
    public static int[] styleableLx = new int[]{
        2130969472, 2130969473, 2130969474
    };
    /**
     * Also empty, and it behaves like styleableLi: zero length and no valid position.
     */
    public static int[] styleableLy = new int[]{
    };
    public static int[] styleableLz = new int[]{
        16843033, 2130970445, 2130970627, 2130970628
    };
    public static int[] styleableA = new int[]{
        16843074, 2130970620, 2130970621, 2130970622
    };
    public static int[] styleableB = new int[]{
        16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };
    public static int[] styleableC = new int[]{
        16842804, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130969093,
        2130969094, 2130969095, 2130969096, 2130969098, 2130969099, 2130969100, 2130969101, 2130969122, 2130969198,
        2130969238, 2130969249, 2130969389, 2130969481, 2130970535, 2130970591
    };
    /**
     * With 131 values this is among the longest arrays, so valid positions run from 0 to 130. The
     * line wrapping has no effect; only the order of the values matters. Positions count from the
     * first literal: 16842839 at 0, 16842926 at 1 and 2130968609 at 2.
     */
    public static int[] styleableD = new int[]{
        16842839, 16842926, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614,
        2130968615, 2130968616, 2130968617, 2130968618, 2130968619, 2130968620, 2130968621, 2130968623, 2130968624,
        2130968625, 2130968626, 2130968627, 2130968628, 2130968629, 2130968630, 2130968631, 2130968632, 2130968633,
        2130968634, 2130968635, 2130968636, 2130968637, 2130968638, 2130968639, 2130968640, 2130968641, 2130968647,
        2130968660, 2130968661, 2130968662, 2130968663, 2130968693, 2130968758, 2130968781, 2130968782, 2130968783,
        2130968784, 2130968785, 2130968795, 2130968796, 2130968826, 2130968837, 2130968902, 2130968903, 2130968907,
        2130968909, 2130968910, 2130968911, 2130968912, 2130968941, 2130968943, 2130968967, 2130969000, 2130969066,
        2130969071, 2130969072, 2130969081, 2130969086, 2130969106, 2130969107, 2130969114, 2130969115, 2130969117,
        2130969287, 2130969305, 2130969485, 2130969486, 2130969487, 2130969488, 2130969491, 2130969492, 2130969493,
        2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969955, 2130969993, 2130970043,
        2130970044, 2130970171, 2130970172, 2130970173, 2130970204, 2130970206, 2130970269, 2130970272, 2130970273,
        2130970274, 2130970339, 2130970344, 2130970346, 2130970347, 2130970433, 2130970434, 2130970495, 2130970558,
        2130970560, 2130970561, 2130970562, 2130970564, 2130970565, 2130970566, 2130970567, 2130970579, 2130970580,
        2130970651, 2130970652, 2130970654, 2130970655, 2130970707, 2130970731, 2130970732, 2130970733, 2130970734,
        2130970735, 2130970736, 2130970737, 2130970738, 2130970739, 2130970740
    };
    /**
     * The 28 values run from 2130968576 to 2130968603 with no gaps, so the value at position p
     * equals 2130968576 + p; position 10, for example, holds 2130968586. Inserting or removing any
     * value breaks that relation for every later position.
     */
    public static int[] styleableE = new int[]{
        2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582,
        2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591,
        2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
        2130968601, 2130968602, 2130968603
    };
    public static int[] styleableF = new int[]{
        2130969593
    };
    public static int[] styleableH = new int[]{
        2130969594, 2130969597
    };
    public static int[] styleableJ = new int[]{
        16843534, 2130970346
    };
    public static int[] styleableK = new int[]{
        2130968691, 2130968707, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722,
        2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732,
        2130968733, 2130968734, 2130969289, 2130969290, 2130969388, 2130969582, 2130969587, 2130970142, 2130970146,
        2130970704, 2130970705
    };
    public static int[] styleableL = new int[]{
        2130969602, 2130969603, 2130969604, 2130969605, 2130969606, 2130969607, 2130969608,
        2130969609
    };
    public static int[] styleableQ = new int[]{
        16843065, 2130969274, 2130969317, 2130969896, 2130970385, 2130970389, 2130970665,
        2130970668, 2130970673
    };
    public static int[] styleableR = new int[]{
        2130968654, 2130968716, 2130969118, 2130969171, 2130969172, 2130969173, 2130969174,
        2130969175, 2130969176, 2130969177, 2130969278, 2130969889, 2130970124, 2130970160, 2130970162, 2130970163,
        2130970286
    };
    public static int[] styleableS = new int[]{
        16843072, 2130968974, 2130969348, 2130970371, 2130970379
    };
    public static int[] styleableT = new int[]{
        16843039, 16843040, 16843840, 2130968716, 2130968743, 2130968744, 2130968745, 2130968746,
        2130968747, 2130968749, 2130968750, 2130968751, 2130968752, 2130969261, 2130969524, 2130969529, 2130969531,
        2130970160, 2130970162, 2130970163, 2130970167, 2130970371, 2130970379, 2130970384
    };
    public static int[] styleableU = new int[]{
        2130968670
    };
    public static int[] styleableV = new int[]{
        2130970268, 2130970382
    };
    public static int[] styleableW = new int[]{
        16843071, 16843072, 2130968800, 2130968801, 2130968802, 2130968804, 2130968805, 2130968806,
        2130968991, 2130968992, 2130968994, 2130968995, 2130968997
    };
    /**
     * 2130970488 sits at position 4 here, at 6 in styleableLza and at 9 in styleableLya, although
     * all three arrays begin with the same three values, 16843247 to 16843249.
     */
    public static int[] styleableX = new int[]{
        16843247, 16843248, 16843249, 2130969074, 2130970488, 2130970489
    };
    public static int[] styleableY = new int[]{
        16843016, 2130968823, 2130968824, 2130968825
    };
    public static int[] styleableZ = new int[]{
        16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968829,
        2130968830, 2130968834, 2130968835, 2130968838, 2130968839, 2130968840, 2130968842, 2130968843, 2130968844,
        2130968845, 2130968846, 2130968847, 2130968848, 2130968853, 2130968854, 2130968855, 2130968857, 2130968880,
        2130968881, 2130968882, 2130968883, 2130968884, 2130968885, 2130968886, 2130969137, 2130969275, 2130969294,
        2130969299, 2130970296, 2130970371, 2130970379, 2130970394, 2130970581, 2130970598
    };
    public static int[] styleableLa0 = new int[]{
        2130968828, 2130968849, 2130968850, 2130968851, 2130970348, 2130970419, 2130970421
    };
    public static int[] styleableLb0 = new int[]{
        2130969622, 2130969623, 2130969646, 2130969647, 2130969648, 2130969649, 2130969650,
        2130969651
    };
    public static int[] styleableLk0 = new int[]{
        2130969624, 2130969625, 2130969626, 2130969627, 2130969628, 2130969629, 2130969630,
        2130969631, 2130969632, 2130969633, 2130969634, 2130969635, 2130969636, 2130969637, 2130969638, 2130969639,
        2130969640, 2130969641, 2130969642, 2130969643, 2130969644, 2130969645
    };
    public static int[] styleableH0 = new int[]{
        2130969320, 2130969322, 2130969328
    };
    public static int[] styleableI0 = new int[]{
        2130968876, 2130968879
    };
    public static int[] styleableJ0 = new int[]{
        2130968877, 2130969560, 2130970349
    };
    public static int[] styleableK0 = new int[]{
        2130968892, 2130968893, 2130968894, 2130968998, 2130969155, 2130969156, 2130969157,
        2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969170, 2130969251, 2130969586, 2130970316,
        2130970318, 2130970467, 2130970630, 2130970632, 2130970633, 2130970641, 2130970644, 2130970650
    };
    public static int[] styleableL0 = new int[]{
        2130969399, 2130969400
    };
    public static int[] styleableM0 = new int[]{
        2130968900, 2130970691
    };
    public static int[] styleableP0 = new int[]{
        16843173, 16843551, 16844359, 2130968671, 2130969381
    };
    public static int[] styleableQ0 = new int[]{
        16843015, 2130968786, 2130968798, 2130968799
    };
    /**
     * styleableR0 and styleableU0 agree on their first 13 values, 16842948 through 16843072, and
     * then diverge: position 13 holds 16843551 here but 16843189 in styleableU0. A position up to
     * 12 reads the same number from either array; from 13 on it does not.
     */
    public static int[] styleableR0 = new int[]{
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
        16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
        16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968677, 2130968681,
        2130968738, 2130968739, 2130968740, 2130968821, 2130968979, 2130968980, 2130969092, 2130969218, 2130969219,
        2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228,
        2130969229, 2130969230, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969265, 2130969401,
        2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410,
        2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419,
        2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428,
        2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 2130969437,
        2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446,
        2130969448, 2130969449, 2130969453, 2130969454, 2130969455, 2130969456, 2130969457, 2130969458, 2130969459,
        2130969462, 2130969476, 2130969946, 2130969947, 2130970181, 2130970190, 2130970202, 2130970263, 2130970264,
        2130970265, 2130970676, 2130970678, 2130970680, 2130970712
    };
    /**
     * Shares its first value, 16842948, with styleableR0 and styleableU0, but differs from
     * position 1 on: it holds 16842965 there while they hold 16842960. No position after 0 can be
     * assumed to match theirs.
     */
    public static int[] styleableS0 = new int[]{
        16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
        16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
        16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968738, 2130968739, 2130968740, 2130968821,
        2130968868, 2130968869, 2130968870, 2130968871, 2130968872, 2130968976, 2130968979, 2130968980, 2130969218,
        2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227,
        2130969228, 2130969229, 2130969230, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969265,
        2130969392, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408,
        2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417,
        2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426,
        2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969435,
        2130969436, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444,
        2130969445, 2130969446, 2130969448, 2130969449, 2130969453, 2130969454, 2130969455, 2130969456, 2130969457,
        2130969458, 2130969459, 2130969462, 2130969470, 2130969476
    };
    public static int[] styleableT0 = new int[]{
        2130968982, 2130970197
    };
    public static int[] styleableU0 = new int[]{
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
        16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
        16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
        2130968677, 2130968681, 2130968738, 2130968739, 2130968740, 2130968821, 2130968975, 2130968979, 2130968980,
        2130969065, 2130969092, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224,
        2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969232, 2130969233, 2130969234,
        2130969235, 2130969236, 2130969265, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406,
        2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415,
        2130969416, 2130969417, 2130969418, 2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425,
        2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434,
        2130969435, 2130969436, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969443, 2130969444,
        2130969445, 2130969446, 2130969448, 2130969449, 2130969453, 2130969454, 2130969455, 2130969456, 2130969457,
        2130969458, 2130969459, 2130969462, 2130969476, 2130969946, 2130969947, 2130970181, 2130970190, 2130970202,
        2130970265, 2130970678, 2130970680
    };
    public static int[] styleableV0 = new int[]{
        2130969380, 2130970465
    };
    public static int[] styleableW0 = new int[]{
        16842931, 2130969396, 2130969397, 2130969398, 2130969447, 2130969460, 2130969461
    };
    public static int[] styleableX0 = new int[]{
        2130968690, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040,
        2130969042, 2130969043, 2130969044, 2130969892
    };
    public static int[] styleableY0 = new int[]{
        2130969621, 2130969677, 2130969702, 2130969745, 2130969750, 2130969780, 2130969814,
        2130969822, 2130969826, 2130969886
    };
    public static int[] styleableLf1 = new int[]{
        16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130969067, 2130969068,
        2130969069, 2130969073, 2130970128, 2130970207
    };
    public static int[] styleableLg1 = new int[]{
        2130968687, 2130968688, 2130968735, 2130968901, 2130969097, 2130969260, 2130970432,
        2130970604
    };
    public static int[] styleableLh1 = new int[]{
        2130969118
    };
    public static int[] styleableLi1 = new int[]{
        2130970687, 2130970688, 2130970689, 2130970690
    };
    public static int[] styleableLn1 = new int[]{
        2130970700
    };
    public static int[] styleableLo1 = new int[]{
        2130969704, 2130969823, 2130969840, 2130969843, 2130969856, 2130969873, 2130969874,
        2130969875, 2130969876, 2130969877
    };
    public static int[] styleableLz1 = new int[]{
        2130969748, 2130969810, 2130969821
    };
    public static int[] styleableD1 = new int[]{
        2130969595, 2130969596, 2130969670, 2130969671, 2130969672, 2130969673, 2130969674,
        2130969678, 2130969679, 2130969705, 2130969706, 2130969719, 2130969807, 2130969839
    };
    public static int[] styleableR1 = new int[]{
        2130969681, 2130969682
    };
    public static int[] styleableU1 = new int[]{
        2130968890, 2130969118, 2130969163, 2130969164, 2130969275, 2130970394, 2130970408
    };
    public static int[] styleableV1 = new int[]{
        2130968741, 2130968742
    };
    public static int[] styleableW1 = new int[]{
        2130969684, 2130969720, 2130969728, 2130969729, 2130969730, 2130969731, 2130969732,
        2130969733, 2130969754, 2130969755, 2130969756, 2130969757, 2130969758, 2130969759, 2130969760, 2130969761,
        2130969762, 2130969763, 2130969764, 2130969765, 2130969766, 2130969767, 2130969768, 2130969769, 2130969785,
        2130969786, 2130969787, 2130969788, 2130969789, 2130969790
    };
    public static int[] styleableLs2 = new int[]{
        16842766, 2130968716, 2130968717, 2130968757, 2130969118, 2130969137, 2130969178,
        2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969275, 2130969292,
        2130969584, 2130970230, 2130970296, 2130970371, 2130970379, 2130970394, 2130970696
    };
    public static int[] styleableLt2 = new int[]{
        2130968741
    };
    public static int[] styleableLu2 = new int[]{
        2130969366, 2130969483
    };
    public static int[] styleableLv2 = new int[]{
        2130969992, 2130970026, 2130970032, 2130970033, 2130970046, 2130970095, 2130970096,
        2130970118
    };
    public static int[] styleableE2 = new int[]{
        2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245
    };
    public static int[] styleableF2 = new int[]{
        16844082, 16844083, 16844095, 16844143, 16844144, 2130969237, 2130969246, 2130969249,
        2130969250, 2130970685
    };
    public static int[] styleableG2 = new int[]{
        16843017, 16843264, 2130969253
    };
    /**
     * 16842961 is at position 2 here and at position 1 in styleableI2, which lists the same values
     * minus the middle one, 16842960.
     */
    public static int[] styleableH2 = new int[]{
        16842755, 16842960, 16842961
    };
    public static int[] styleableI2 = new int[]{
        16842755, 16842961
    };
    public static int[] styleableJ2 = new int[]{
        2130969652, 2130969792
    };
    public static int[] styleableK2 = new int[]{
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
        16844049, 16844050, 16844051
    };
    public static int[] styleableL2 = new int[]{
        16843173, 16844052
    };
    public static int[] styleableM2 = new int[]{
        2130969668, 2130969675, 2130969676, 2130969691, 2130969718, 2130969783, 2130969806,
        2130969817
    };
    public static int[] styleableV2 = new int[]{
        2130969686, 2130969687, 2130969688, 2130969689
    };
    public static int[] styleableLa3 = new int[]{
        2130969660, 2130969734, 2130969735, 2130969736, 2130969737, 2130969738, 2130969739,
        2130969791, 2130969809, 2130969816, 2130969819, 2130969851, 2130969853, 2130969862, 2130969884
    };
    public static int[] styleableLq3 = new int[]{
        2130968673, 2130968753, 2130968777, 2130968999, 2130969030, 2130969306, 2130969307,
        2130969309, 2130969310, 2130970157, 2130970298, 2130970304, 2130970314, 2130970715
    };
    public static int[] styleableLr3 = new int[]{
        2130969247, 2130969248, 2130969308, 2130970596
    };
    public static int[] styleableLw3 = new int[]{
        2130969610, 2130969781, 2130969782
    };
    public static int[] styleableA3 = new int[]{
        2130969312, 2130969313, 2130969314
    };
    public static int[] styleableE3 = new int[]{
        2130969524, 2130969529, 2130969531, 2130970160, 2130970162, 2130970163, 2130970165,
        2130970167
    };
    public static int[] styleableF3 = new int[]{
        2130969598, 2130969599, 2130969752, 2130969800, 2130969801, 2130969803, 2130969852,
        2130969859, 2130969860, 2130969861
    };
    public static int[] styleableQ3 = new int[]{
        2130969804, 2130969849, 2130969850, 2130969857, 2130969858
    };
    public static int[] styleableW3 = new int[]{
        16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
        16843560, 16843770, 16843840, 2130969034, 2130969255, 2130969946, 2130969948, 2130970676, 2130970678,
        2130970680
    };
    public static int[] styleableX3 = new int[]{
        2130968705
    };
    /**
     * styleableY3 and styleableLa4 both hold 21 values and match on positions 0 to 15. After that,
     * styleableLa4 continues with 2130970716 while this array continues with 2130970717, so
     * 2130970717 is at position 16 here and at 17 there, and 2130970721 appears only here.
     */
    public static int[] styleableY3 = new int[]{
        16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
        16843840, 2130969034, 2130969255, 2130969946, 2130969948, 2130970678, 2130970680, 2130970717, 2130970718,
        2130970719, 2130970720, 2130970721
    };
    public static int[] styleableZ3 = new int[]{
        2130969034, 2130969092, 2130969255, 2130969378, 2130969948, 2130970181, 2130970184,
        2130970185, 2130970186, 2130970187, 2130970422, 2130970678
    };
    public static int[] styleableLa4 = new int[]{
        16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
        16843840, 2130969034, 2130969255, 2130969946, 2130969948, 2130970678, 2130970680, 2130970716, 2130970717,
        2130970718, 2130970719, 2130970720
    };
    public static int[] styleableLb4 = new int[]{
        2130969255, 2130969948, 2130969949, 2130969950, 2130970147, 2130970149, 2130970150,
        2130970682, 2130970683, 2130970684, 2130970709, 2130970710, 2130970711
    };
    public static int[] styleableLc4 = new int[]{
        2130969291, 2130969352, 2130969383, 2130969385, 2130969482
    };
    public static int[] styleableLg4 = new int[]{
        2130969601, 2130969659, 2130969696
    };
    public static int[] styleableLk4 = new int[]{
        16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
        2130968738, 2130968739, 2130968740, 2130968821, 2130968979, 2130968980, 2130969265, 2130969401, 2130969402,
        2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411,
        2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420,
        2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429,
        2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969436, 2130969437, 2130969438, 2130969439,
        2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 2130969448, 2130969449,
        2130969453, 2130969454, 2130969455, 2130969456, 2130969457, 2130969458, 2130969459, 2130969462, 2130969476,
        2130969583, 2130969590, 2130969895, 2130969899
    };
    public static int[] styleableLl4 = new int[]{
        16842927, 16842948, 16843046, 16843047, 16843048, 2130969076, 2130969084, 2130969887,
        2130970393
    };
    public static int[] styleableLm4 = new int[]{
        16842931, 16842996, 16842997, 16843137
    };
    public static int[] styleableLn4 = new int[]{
        2130969315, 2130969321
    };
    public static int[] styleableLo4 = new int[]{
        16843436, 16843437
    };
    public static int[] styleableLp4 = new int[]{
        16842930, 16843256, 2130969138, 2130969139, 2130969669, 2130969746, 2130969820,
        2130970700
    };
    public static int[] styleableLt4 = new int[]{
        2130970015
    };
    public static int[] styleableLu4 = new int[]{
        2130968678, 2130969345
    };
    public static int[] styleableLx4 = new int[]{
        2130969664, 2130969665, 2130969666, 2130969683, 2130969742, 2130969743
    };
    public static int[] styleableE4 = new int[]{
        2130969707, 2130969708, 2130969709, 2130969710, 2130969711, 2130969740, 2130969741,
        2130969808
    };
    public static int[] styleableK4 = new int[]{
        2130969976, 2130969981, 2130969982, 2130969983, 2130969984, 2130970021, 2130970059,
        2130970060, 2130970061, 2130970062, 2130970063, 2130970097, 2130970098, 2130970099, 2130970100, 2130970101,
        2130970102, 2130970103, 2130970104, 2130970105, 2130970106, 2130970107, 2130970108
    };
    public static int[] styleableS4 = new int[]{
        2130968904, 2130968905, 2130968906, 2130968915, 2130968916, 2130968930, 2130968954,
        2130968955, 2130968956, 2130968972, 2130969004, 2130969005, 2130969011, 2130969012, 2130969013, 2130969014,
        2130969015, 2130969017, 2130969023, 2130969517, 2130969518, 2130969519, 2130969520, 2130969521, 2130969523,
        2130969525, 2130969526, 2130969527, 2130969528, 2130969530, 2130970358, 2130970359, 2130970365, 2130970366,
        2130970369, 2130970370
    };
    public static int[] styleableT4 = new int[]{
        2130968709, 2130968710, 2130968711, 2130968712, 2130968716
    };
    public static int[] styleableU4 = new int[]{
        2130969532, 2130969533, 2130969534, 2130969535, 2130969536, 2130969537
    };
    public static int[] styleableV4 = new int[]{
        16843296, 16843916, 2130969105, 2130970414, 2130970415, 2130970416, 2130970417
    };
    public static int[] styleableW4 = new int[]{
        16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968716, 2130968717,
        2130969016, 2130969118, 2130969293, 2130969295, 2130969296, 2130969297, 2130969300, 2130969301, 2130970296,
        2130970371, 2130970379, 2130970468, 2130970469, 2130970649
    };
    public static int[] styleableX4 = new int[]{
        16842766, 2130968827, 2130970348, 2130970421
    };
    public static int[] styleableY4 = new int[]{
        16843277, 2130968716, 2130969045, 2130969046, 2130969047, 2130969048, 2130970131,
        2130970271, 2130970741, 2130970742, 2130970743
    };
    public static int[] styleableZ4 = new int[]{
        16843191, 16843192, 16843193, 16843194, 2130969346, 2130969359, 2130969360, 2130969367,
        2130969368, 2130969373
    };
    public static int[] styleableLa5 = new int[]{
        16843237, 2130968803, 2130968829, 2130968831, 2130968832, 2130968833, 2130968834,
        2130970296, 2130970371, 2130970379, 2130970459, 2130970468, 2130970469
    };
    public static int[] styleableLb5 = new int[]{
        16843015, 2130968786, 2130968789, 2130968791, 2130968792, 2130968798, 2130968819,
        2130968836, 2130969140, 2130969149, 2130970699
    };
    public static int[] styleableLc5 = new int[]{
        2130970460, 2130970461
    };
    public static int[] styleableLd5 = new int[]{
        2130969077, 2130969082, 2130969083, 2130969085, 2130969390
    };
    public static int[] styleableLe5 = new int[]{
        2130968798, 2130970699
    };
    /**
     * Exactly the two values 2130970371 and 2130970379, at positions 0 and 1. The same pair
     * appears in many larger arrays at other places, for example at positions 21 and 22 of
     * styleableT.
     */
    public static int[] styleableLf5 = new int[]{
        2130970371, 2130970379
    };
    public static int[] styleableLg5 = new int[]{
        2130970607, 2130970608, 2130970609, 2130970610, 2130970669, 2130970670, 2130970671
    };
    public static int[] styleableLh5 = new int[]{
        16843958, 16844159, 2130969481
    };
    public static int[] styleableLi5 = new int[]{
        16842804, 16844159, 2130969481
    };
    public static int[] styleableLj5 = new int[]{
        2130968716, 2130968878, 2130969379
    };
    public static int[] styleableLk5 = new int[]{
        2130969502, 2130969504, 2130970124, 2130970477, 2130970631
    };
    public static int[] styleableLl5 = new int[]{
        16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };
    public static int[] styleableLm5 = new int[]{
        16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
        16843235, 16843236, 16843237, 16843375, 2130968622, 2130968642, 2130968644, 2130968672, 2130968983,
        2130969300, 2130969301, 2130970145, 2130970386, 2130970657
    };
    public static int[] styleableLn5 = new int[]{
        16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130970222,
        2130970470
    };
    public static int[] styleableLo5 = new int[]{
        2130969893
    };
    public static int[] styleableLq5 = new int[]{
        2130969900, 2130969901, 2130969902, 2130969903, 2130969904, 2130969905
    };
    public static int[] styleableLr5 = new int[]{
        2130968677, 2130968681, 2130969092, 2130969945, 2130969947, 2130970181, 2130970263,
        2130970264, 2130970265, 2130970678
    };
    public static int[] styleableLs5 = new int[]{
        2130970148, 2130970151
    };
    public static int[] styleableLt5 = new int[]{
        2130968685, 2130969031, 2130969392, 2130969906, 2130969946, 2130970395
    };
    public static int[] styleableLu5 = new int[]{
        2130969055, 2130969393
    };
    public static int[] styleableLv5 = new int[]{
        2130970529, 2130970530, 2130970531
    };
    public static int[] styleableLw5 = new int[]{
        16842930, 16843256, 2130969138, 2130969139
    };
    public static int[] styleableLx5 = new int[]{
        2130968675
    };
    public static int[] styleableLy5 = new int[]{
        2130970054, 2130970226
    };
    public static int[] styleableB5 = new int[]{
        16842906, 16843088, 16843296, 2130968990, 2130969111, 2130969112, 2130969113, 2130969142,
        2130969331, 2130969332, 2130970140, 2130970174, 2130970388, 2130970428, 2130970429, 2130970630, 2130970634,
        2130970642
    };
    public static int[] styleableU5 = new int[]{
        2130970225, 2130970226, 2130970646, 2130970647, 2130970648
    };
    public static int[] styleableLa6 = new int[]{
        16843199, 2130968779, 2130968780, 2130968787, 2130968793, 2130968797, 2130968990,
        2130969282, 2130969284, 2130969891, 2130970180, 2130970387
    };
    public static int[] styleableLl6 = new int[]{
        16843199, 2130970168
    };
    public static int[] styleableLo6 = new int[]{
        2130968762, 2130969090, 2130969091, 2130969134, 2130970141, 2130970223, 2130970224,
        2130970227, 2130970228, 2130970270, 2130970455, 2130970627, 2130970659, 2130970698
    };
    public static int[] styleableD6 = new int[]{
        2130969824, 2130969825
    };
    public static int[] styleableG6 = new int[]{
        2130969500
    };
    public static int[] styleableH6 = new int[]{
        2130969199, 2130969200, 2130970319, 2130970320, 2130970321, 2130970322, 2130970323,
        2130970324, 2130970325, 2130970326, 2130970327, 2130970328
    };
    public static int[] styleableU6 = new int[]{
        16842906, 16843088, 2130968665, 2130968891, 2130969142, 2130969144, 2130969148,
        2130969150, 2130969281, 2130969285, 2130969384
    };
    public static int[] styleableLf7 = new int[]{
        16843093, 16843097, 16843173, 2130969522, 2130970371
    };
    public static int[] styleableLg7 = new int[]{
        2130968645, 2130968716, 2130969118, 2130969343, 2130969344, 2130969350, 2130969351,
        2130969356, 2130969357, 2130969358, 2130969370, 2130969371, 2130969372, 2130969373, 2130969387, 2130969888
    };
    public static int[] styleableLh7 = new int[]{
        2130969268, 2130969354, 2130969890, 2130970160, 2130970165, 2130970167, 2130970371,
        2130970379
    };
    public static int[] styleableLi7 = new int[]{
        16842931, 16842964, 16842973, 16843039, 2130968760, 2130969082, 2130969083, 2130969103,
        2130969118, 2130969268, 2130969344, 2130969347, 2130969349, 2130969350, 2130969351, 2130969353, 2130969358,
        2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969369, 2130969371,
        2130969373, 2130969374, 2130969888, 2130970371, 2130970379, 2130970471, 2130970472, 2130970473, 2130970474,
        2130970658
    };
    public static int[] styleableLj7 = new int[]{
        2130969770, 2130969771, 2130969772, 2130969773, 2130969774, 2130969775, 2130969776,
        2130969777, 2130969778, 2130969779
    };
    public static int[] styleableLk7 = new int[]{
        2130968754, 2130968940, 2130969016
    };
    public static int[] styleableLo7 = new int[]{
        2130970722, 2130970723
    };
    public static int[] styleableLr7 = new int[]{
        2130970143, 2130970144
    };
    public static int[] styleableLu7 = new int[]{
        2130968875, 2130970528
    };
    public static int[] styleableLv7 = new int[]{
        2130968692, 2130969087, 2130969088, 2130969089, 2130969480, 2130969579, 2130969589,
        2130969951, 2130970129, 2130970153, 2130970297, 2130970440, 2130970441, 2130970442, 2130970443, 2130970444,
        2130970660, 2130970661, 2130970662
    };
    public static int[] styleableLw7 = new int[]{
        2130969318, 2130969319, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327
    };
    public static int[] styleableE7 = new int[]{
        2130969662, 2130969680, 2130969685, 2130969690, 2130969693, 2130969805, 2130969838
    };
    public static int[] styleableM7 = new int[]{
        2130969653
    };
    public static int[] styleableN7 = new int[]{
        16843126, 16843465, 2130970156
    };
    public static int[] styleableO7 = new int[]{
        2130970456
    };
    public static int[] styleableP7 = new int[]{
        2130970208, 2130970692
    };
    public static int[] styleableS7 = new int[]{
        16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241, 16843242,
        16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968667, 2130968669, 2130969060,
        2130969064, 2130969123, 2130969125, 2130969254, 2130969293, 2130969298, 2130969340, 2130969377, 2130969391,
        2130970154, 2130970189, 2130970345, 2130970383, 2130970420, 2130970487, 2130970630, 2130970730
    };
    public static int[] styleableT7 = new int[]{
        2130970045, 2130970117
    };
    /**
     * styleableW7 and styleableX7 list the same four values in the same order, yet each
     * initializer builds its own object. Changing an element of one does not alter the other, just
     * as with styleableLs and styleableLv9.
     */
    public static int[] styleableW7 = new int[]{
        16842994, 16843049, 16843050, 2130968668
    };
    public static int[] styleableX7 = new int[]{
        16842994, 16843049, 16843050, 2130968668
    };
    public static int[] styleableY7 = new int[]{
        16843239, 2130969330, 2130970155
    };
    public static int[] styleableZ7 = new int[]{
        16843039, 16843040, 2130969583, 2130969590
    };
    public static int[] styleableLa8 = new int[]{
        2130968822, 2130969070, 2130969108, 2130969116, 2130970209, 2130970210, 2130970211,
        2130970212, 2130970213, 2130970214, 2130970215, 2130970216, 2130970217, 2130970218, 2130970343, 2130970493,
        2130970494
    };
    public static int[] styleableLb8 = new int[]{
        2130969697, 2130969698, 2130969699, 2130969700, 2130969701, 2130969703, 2130969744,
        2130969747, 2130969749, 2130969751, 2130969753, 2130969799, 2130969802, 2130969813
    };
    public static int[] styleableLq8 = new int[]{
        16842972, 16843551, 2130969435, 2130969946, 2130970712
    };
    public static int[] styleableLr8 = new int[]{
        2130969560
    };
    public static int[] styleableLs8 = new int[]{
        2130969897, 2130970703
    };
    public static int[] styleableLt8 = new int[]{
        2130970159, 2130970166
    };
    public static int[] styleableLu8 = new int[]{
        2130969721, 2130969722, 2130969723, 2130969724, 2130969725, 2130969726, 2130969727,
        2130969784
    };
    public static int[] styleableLv8 = new int[]{
        16842948, 16842987, 16842993, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193,
        2130969394, 2130970294, 2130970431, 2130970446
    };
    public static int[] styleableLw8 = new int[]{
        2130969611, 2130969658, 2130969694
    };
    public static int[] styleableLz8 = new int[]{
        2130970003, 2130970004
    };
    public static int[] styleableC8 = new int[]{
        2130969333
    };
    public static int[] styleableD8 = new int[]{
        2130968748
    };
    public static int[] styleableE8 = new int[]{
        16842804, 16843087, 16843088, 2130968716, 2130969056, 2130969058, 2130969118, 2130969252,
        2130969276, 2130970124, 2130970468, 2130970469, 2130970629
    };
    public static int[] styleableF8 = new int[]{
        2130970334, 2130970335
    };
    public static int[] styleableI8 = new int[]{
        16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968679,
        2130968680, 2130968694, 2130968704, 2130968716, 2130968880, 2130968973, 2130969057, 2130969263, 2130969268,
        2130969276, 2130969302, 2130969391, 2130970266, 2130970267, 2130970336, 2130970337, 2130970338, 2130970475,
        2130970486, 2130970697, 2130970713
    };
    public static int[] styleableJ8 = new int[]{
        2130969612, 2130969865, 2130969869
    };
    public static int[] styleableN8 = new int[]{
        16842994, 16843062, 2130968655, 2130969894, 2130970342, 2130970396, 2130970695
    };
    public static int[] styleableO8 = new int[]{
        2130969600, 2130969815
    };
    /**
     * Seven consecutive values from 2130970351, so position p holds 2130970351 + p up to p = 6.
     * styleableZ8 below looks similar but skips 2130970365 and 2130970366, so that arithmetic does
     * not carry over to it.
     */
    public static int[] styleableR8 = new int[]{
        2130970351, 2130970352, 2130970353, 2130970354, 2130970355, 2130970356, 2130970357
    };
    public static int[] styleableZ8 = new int[]{
        2130970360, 2130970361, 2130970362, 2130970363, 2130970364, 2130970367, 2130970368
    };
    public static int[] styleableLh9 = new int[]{
        2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969018, 2130969019,
        2130969020, 2130969021, 2130969022
    };
    public static int[] styleableLi9 = new int[]{
        2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997,
        2130970371, 2130970379, 2130970468, 2130970469
    };
    public static int[] styleableLj9 = new int[]{
        16843039, 16843040, 16843840, 2130968716, 2130968743, 2130969003, 2130970371, 2130970379
    };
    public static int[] styleableLk9 = new int[]{
        16842766, 16842788, 16843078, 16843486, 16843487, 2130969266, 2130969267, 2130969382,
        2130969386, 2130969898, 2130970605, 2130970606, 2130970611, 2130970612, 2130970613, 2130970617, 2130970618,
        2130970619, 2130970623, 2130970624, 2130970625, 2130970665, 2130970666, 2130970667, 2130970672
    };
    public static int[] styleableLl9 = new int[]{
        2130969979, 2130970002, 2130970005, 2130970006, 2130970007
    };
    public static int[] styleableLr9 = new int[]{
        2130970424, 2130970425, 2130970426
    };
    public static int[] styleableLs9 = new int[]{
        16843039, 2130968643, 2130968682, 2130968713, 2130968716, 2130968717, 2130969118,
        2130969580, 2130970371, 2130970379
    };
    public static int[] styleableLt9 = new int[]{
        16842930, 16843126, 16843131, 16843362, 2130970205
    };
    public static int[] styleableLu9 = new int[]{
        16842960, 2130968981
    };
    public static int[] styleableLv9 = new int[]{
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    public static int[] styleableLw9 = new int[]{
        16843161
    };
    public static int[] styleableLx9 = new int[]{
        2130969059
    };
    public static int[] styleableLy9 = new int[]{
        2130969827, 2130969828, 2130969829, 2130969830, 2130969831, 2130970078
    };
    public static int[] styleableF9 = new int[]{
        2130969592, 2130969692, 2130969714, 2130969715, 2130969716, 2130969717, 2130969793,
        2130969811, 2130969812, 2130969818, 2130969832, 2130969833, 2130969834, 2130969835, 2130969836, 2130969837,
        2130969863, 2130969864, 2130969885
    };
    public static int[] styleableZ9 = new int[]{
        2130969613, 2130969614, 2130969615, 2130969616, 2130969617, 2130969618, 2130969619,
        2130969620
    };
    public static int[] styleableLia = new int[]{
        2130969988, 2130969989, 2130969990, 2130969991
    };
    public static int[] styleableLna = new int[]{
        2130969695, 2130969844, 2130969845, 2130969866, 2130969867, 2130969868, 2130969870,
        2130969878, 2130969879, 2130969880, 2130969881, 2130969882, 2130969883
    };
    public static int[] styleableLwa = new int[]{
        16843044, 16843045, 16843074, 2130970397, 2130970439, 2130970491, 2130970492, 2130970496,
        2130970614, 2130970615, 2130970616, 2130970664, 2130970674, 2130970675
    };
    public static int[] styleableLxa = new int[]{
        2130970699
    };
    public static int[] styleableLya = new int[]{
        16843247, 16843248, 16843249, 16843627, 16843628, 2130969074, 2130969661, 2130969841,
        2130969842, 2130970488, 2130970489, 2130970497, 2130970498
    };
    /**
     * Holds the values of styleableLya without its three entries 2130969661, 2130969841 and
     * 2130969842. Every value that follows them sits three positions earlier here than in
     * styleableLya.
     */
    public static int[] styleableLza = new int[]{
        16843247, 16843248, 16843249, 16843627, 16843628, 2130969074, 2130970488, 2130970489,
        2130970497, 2130970498
    };
    public static int[] styleableAa = new int[]{
        16842754, 16842994, 16843087
    };
    /**
     * The 27 values start at 2130970499 and follow 2130970499 + p only through position 21, which
     * holds 2130970520. Position 22 holds 2130970522 and position 24 holds 2130970525, because
     * 2130970521 and 2130970524 are not in the list.
     */
    public static int[] styleableBa = new int[]{
        2130970499, 2130970500, 2130970501, 2130970502, 2130970503, 2130970504, 2130970505,
        2130970506, 2130970507, 2130970508, 2130970509, 2130970510, 2130970511, 2130970512, 2130970513, 2130970514,
        2130970515, 2130970516, 2130970517, 2130970518, 2130970519, 2130970520, 2130970522, 2130970523, 2130970525,
        2130970526, 2130970527
    };
    public static int[] styleableCa = new int[]{
        2130969848
    };
    public static int[] styleableEa = new int[]{
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
        16843108, 16843692, 16844165, 2130969238, 2130969249, 2130970535, 2130970591
    };
    public static int[] styleableFa = new int[]{
        2130970586
    };
    public static int[] styleableGa = new int[]{
        16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968766,
        2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775,
        2130968776, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969032, 2130969033,
        2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969141,
        2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969150, 2130969151, 2130969154, 2130969270,
        2130969271, 2130969272, 2130969273, 2130969281, 2130969283, 2130969285, 2130969286, 2130970175, 2130970176,
        2130970177, 2130970178, 2130970179, 2130970194, 2130970195, 2130970196, 2130970219, 2130970220, 2130970221,
        2130970371, 2130970379, 2130970448, 2130970449, 2130970450, 2130970451, 2130970452, 2130970453, 2130970454,
        2130970483, 2130970484, 2130970485
    };
    public static int[] styleableHa = new int[]{
        2130969954, 2130969956, 2130969957, 2130969958, 2130969961, 2130969962, 2130969963,
        2130969964, 2130969965, 2130969968, 2130969969, 2130969970, 2130969972, 2130969973, 2130969978, 2130969994,
        2130969995, 2130969998, 2130969999, 2130970000, 2130970001, 2130970023, 2130970035, 2130970036, 2130970037,
        2130970041, 2130970056, 2130970072, 2130970087, 2130970112, 2130970113, 2130970121
    };
    public static int[] styleableIa = new int[]{
        2130969341, 2130969342
    };
    public static int[] styleableJa = new int[]{
        16842804, 2130969135, 2130969136
    };
    public static int[] styleableKa = new int[]{
        2130969871, 2130969872
    };
    /**
     * An array of 33 values, with valid positions 0 to 32. It is a different field from resLa2,
     * the int holding 11; the two names differ only in their prefix.
     */
    public static int[] styleableLa2 = new int[]{
        16842927, 16843072, 2130968788, 2130968888, 2130968889, 2130968984, 2130968985,
        2130968986, 2130968987, 2130968988, 2130968989, 2130969501, 2130969503, 2130969581, 2130969888, 2130969986,
        2130970109, 2130970111, 2130970122, 2130970123, 2130970205, 2130970476, 2130970478, 2130970479, 2130970630,
        2130970635, 2130970636, 2130970637, 2130970638, 2130970639, 2130970640, 2130970642, 2130970643
    };
    public static int[] styleableMa = new int[]{
        16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968716
    };
    public static int[] styleableNa = new int[]{
        16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
        16843770, 16843840, 2130970676
    };
    public static int[] styleableOa = new int[]{
        16842960, 2130968700, 2130968977, 2130968978, 2130969109, 2130969393, 2130969943,
        2130970181, 2130970447, 2130970677, 2130970679
    };
    public static int[] styleablePa = new int[]{
        2130968981, 2130970282, 2130970283, 2130970284, 2130970285
    };
    public static int[] styleableQa = new int[]{
        16842752, 16842970, 2130970161, 2130970164, 2130970603
    };
    public static int[] styleableRa = new int[]{
        16842964, 2130968716, 2130968717
    };
    /**
     * A single value, 16842948, the same number that opens styleableR0, styleableS0, styleableU0
     * and styleableLk4.
     */
    public static int[] styleableSa = new int[]{
        16842948
    };
    public static int[] styleableTa = new int[]{
        16842960, 16842994, 16842995
    };
    /**
     * Six consecutive values, 2130970724 to 2130970729, so position p holds 2130970724 + p for p
     * from 0 to 5.
     */
    public static int[] styleableUa = new int[]{
        2130970724, 2130970725, 2130970726, 2130970727, 2130970728, 2130970729
    };
    public static int[] styleableLbb = new int[]{
        2130970064, 2130970065
    };
    public static int[] styleableLeb = new int[]{
        2130969967, 2130969974, 2130969975, 2130969996, 2130969997, 2130970110
    };
    /**
     * The last literal array: nine values, with valid positions 0 to 8.
     */
    public static int[] styleableLlb = new int[]{
        2130969654, 2130969655, 2130969656, 2130969657, 2130969794, 2130969795, 2130969796,
        2130969797, 2130969798
    };
    // @formatter:on
    public static int[] mzThemeColorAttrs = R.styleable.MzThemeColor;
    /**
     * Paired with mzThemeColorAttrs just above. Under Android's generated-resource convention,
     * R.styleable.MzThemeColor is the attribute array of that styleable and
     * R.styleable.MzThemeColor_mzThemeColor is the position of one attribute within it. Callers
     * pass the array to obtainStyledAttributes and read the resulting TypedArray at this index.
     * mzThemeColorAttrs refers to the same array object as R.styleable.MzThemeColor, not a copy,
     * so element writes through either name show through both. Both fields are set during class
     * initialization, after every literal above.
     */
    public static int mzThemeColorIndex = R.styleable.MzThemeColor_mzThemeColor;
}
