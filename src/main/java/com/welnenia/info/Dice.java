package com.welnenia.info;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Rolls a fixed number of dice and keeps a copy of every roll in history.
 */
public class Dice {
    private int numFaces;
    private int randNum;
    private int[] diceArray;
    private int numDice;

    private Random gen;
    private List<int[]> history;

    public Dice(){
        // No "parameter" constructor
        // Sets a default of rolling 2 six sided dice (like craps)
        diceArray = new int [2];
        numFaces = 6;
        numDice = 2;
        randNum = 0;
        gen = new Random();

        history = new ArrayList<int[]>();
    }

    /**
     *
     * Constructor
     *
     * @param inNumFaces Number of sides on the dice
     * @param inNumDice Number of dice being rolled for each roll request
     */
    public Dice(int inNumFaces, int inNumDice) {
        // A count of zero or less gives an empty array or a NegativeArraySizeException; faces of
        // zero make getRand() divide by zero.
        diceArray = new int[inNumDice];
        numFaces = inNumFaces;
        numDice = inNumDice;
        randNum = 0;
        gen = new Random();

        history = new ArrayList<int[]>();
    }



    public int getRand(){
        // an even pick among the faces
        // remember for faces, not 0 based, so bump it up by 1
        return gen.nextInt(numFaces) + 1 ;
    }

    /**
     * Rolls each die
     * Saves values into the array
     * appends a copy of the array to the history
     */
    public void roll(){
        for(int i = 1;i<= numDice;i++) {
            randNum = getRand();
            diceArray[i - 1] = randNum;
        }
        // Cloned so that later rolls do not change entries already stored in history.
        history.add(diceArray.clone());
    }

    public Object[] getHistory(){
        return history.toArray();
    }


    public int[] getDiceArray(){
        // Returns the live array, so the caller sees it change on the next roll and can modify it.
        return diceArray;
    }

    /**
     * Sums the latest roll; before any roll every die is 0, so the total is 0.
     */
    public int calcTotal(){
        int total = 0;
        for(int x: diceArray){
            total += x;
        }
        return total;
    }

}
