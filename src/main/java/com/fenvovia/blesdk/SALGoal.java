package com.fenvovia.blesdk;

/**
 * This class contains all the user-defined goals which include step, distance and calories
 */

public class SALGoal {

    /**
     * Units in imperial
     */
    public final static int IMPERIAL = 0;

    /**
     * Units in metric
     */
    public final static int METRIC = 1;

    /**
     * Default step goal
     */
    private final static int DEFAULT_STEP_GOAL = 10000;

    /**
     * Default distance goal (in Kilometers)
     */
    private final static int DEFAULT_DISTANCE_GOAL_KM = 300;

    /**
     * Default calorie goal
     */
    private final static int DEFAULT_CALORIES_GOAL = 2000;

    /**
     * Step goal
     */
    public long nSteps;

    /**
     * Distance goal (in Kilometers)
     */
    public long nDistanceKM;

    /**
     * Distance goal (in Miles)
     */
    public long nDistanceMI;

    /**
     * Calorie goal
     */
    public long nCalories;


    /**
     * Creates an instance of this class
     */
    public SALGoal(){
        // Only the kilometre goal gets a default. nDistanceMI stays 0 until it is set with
        // IMPERIAL, because the two fields are never converted into each other.
        setSteps(DEFAULT_STEP_GOAL);
        setDistance(DEFAULT_DISTANCE_GOAL_KM, METRIC);
        setCalories(DEFAULT_CALORIES_GOAL);
    }

    /**
     * Sets the step goal
     * @param goal The step goal
     */
    public void setSteps(long goal){
        nSteps = goal;
    }

    /**
     * Sets the distance goal
     * @param goal The distance goal
     * @param nUnits The desired units
     */
    public void setDistance(long goal, int nUnits){

        // Any unit other than IMPERIAL, not just METRIC, stores the value as kilometres.
        if(nUnits == IMPERIAL){
            nDistanceMI = goal;
        }
        else{
            nDistanceKM = goal;
        }
    }

    /**
     * Sets the calorie goal
     * @param goal The calorie goal
     */
    public void setCalories(long goal){
        nCalories = goal;
    }

    /**
     * Gets the step goal
     * @return Returns the step goal
     */
    public long getSteps(){
        return nSteps;
    }

    /**
     * Gets the distance goal
     * @param nUnits The desired units
     * @return Returns the distance goal
     */
    public long getDistance(int nUnits){

        long distanceGoal = 0;

        // Same rule as setDistance: every unit value except IMPERIAL reads the kilometre field.
        if(nUnits == IMPERIAL) {
            distanceGoal = nDistanceMI;
        }
        else{
            distanceGoal = nDistanceKM;
        }

        return distanceGoal;
    }

    /**
     * Gets the calorie goal
     * @return Returns the calorie goal
     */
    public long getCalories(){
        return nCalories;
    }
}
