package unnamed;

public class AdRevenueEvent {
}
