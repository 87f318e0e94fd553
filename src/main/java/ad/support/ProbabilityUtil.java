package ad.support;

public class ProbabilityUtil {
    // probability is a percentage from 0 to 100
    public static boolean isHit(Integer probability){
        int random = (int)(Math.random()*100D+1);
        return random<=probability ;
    }
}
