package diagnosis;

/**
 * One failed step of an ad load, with the two arguments that its reason and suggestion take.
 */
public class StepItem extends DiagnosisItem {
}
