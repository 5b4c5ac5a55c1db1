/*
 * Stand-in for the tracking server (not available here): the statistics report
 * (GET /ls/api/v1/reports/statistics), computed from the "statistics" section of data.json.
 *
 * Each vehicle has a working day that repeats every day (times of day in utcOffset). A day point
 * gives the state from its time to the next point (speed, engine on, rpm, readings of the universal
 * inputs) and readings that run linearly to the next point (odometer of the day, fuel levels). Over
 * the period (cut at the moment of the request) the stand-in integrates them:
 * - mw: mileage, mileage above the speed limit, maximal speed, movement time (speed > 0), engine
 *   time (in movement, without movement, in the idle/normal/excess rpm bands), engine-off time,
 *   each time also in percent of the period;
 * - fuel: fuel falling with the engine on is consumption (in movement or not, by the state), fuel
 *   falling with the engine off is a drain, rising fuel a refuelling; start, end, min, max volumes;
 *   per engine hour and per 100 km, and the deviations from the vehicle's rated consumption;
 * - fueladd: the same from the additional measurement fuel2; fuelmass: the fuel figures in kg;
 * - ae: per universal input, on when its reading is above 0: on/off time, mileage and consumption
 *   while on, min/max reading and the reading summed over time (reading x hours);
 * - ccan/can/canmnt: CAN counters (odometer, engine hours, fuel used) as their values on the
 *   reference date plus what the days since then added, and the service intervals left.
 * Volumes that the app divides by ten (DataFuelResponse, DataFuelAdditionalResponse and their
 * totals) are sent in tenths of a litre; rated values, masses, CAN and equipment figures as they are
 * shown. A value that needs a division by zero (no mileage, no engine time) is left out, and so is a
 * group for which the vehicle has no data; a vehicle without data for the period has no groups.
 * Totals over the vehicles (the app shows only them for several vehicles, and takes the average
 * speed from them for one) are sent for every answer.
 */
package trackingstub;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Statistics {

    static final String MOVEMENT = "mw";
    static final String FUEL = "fuel";
    static final String FUEL_MASS = "fuelmass";
    static final String FUEL_ADDITIONAL = "fueladd";
    static final String EQUIPMENT = "ae";
    static final String CAN_METERS = "ccan";
    static final String CAN_SERVICE = "canmnt";
    static final String CAN_ADDITIONAL = "can";

    private static final int DAY = 24 * 3600;

    private final ZoneOffset offset;
    private final long referenceDay;
    private final Map<Long, Vehicle> vehicles = new LinkedHashMap<>();

    Statistics(JsonObject section) {
        offset = ZoneOffset.of(section.get("utcOffset").getAsString());
        referenceDay = LocalDate.parse(section.get("referenceDate").getAsString()).toEpochDay();
        for (Map.Entry<String, JsonElement> e : section.getAsJsonObject("vehicles").entrySet()) {
            vehicles.put(Long.parseLong(e.getKey()), new Vehicle(e.getValue().getAsJsonObject()));
        }
    }

    boolean knows(long vehicleId) {
        return vehicles.containsKey(vehicleId);
    }

    /** The "data" object of the answer for the known vehicles among vehicleIds. */
    JsonObject compute(long begin, long end, long now, Collection<String> groups, List<Long> vehicleIds) {
        long to = Math.min(end, now);
        JsonArray list = new JsonArray();
        Totals totals = new Totals();
        for (long id : vehicleIds) {
            Vehicle vehicle = vehicles.get(id);
            if (vehicle == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("vehicleID", id);
            item.addProperty("name", vehicle.name);
            if (begin < to) {
                Sums sums = vehicle.integrate(begin, to);
                totals.add(vehicle, sums);
                if (groups.contains(MOVEMENT)) {
                    item.add(MOVEMENT, movement(vehicle, sums));
                }
                if (groups.contains(FUEL) && vehicle.hasFuel) {
                    item.add(FUEL, fuel(vehicle, sums));
                }
                if (groups.contains(FUEL_MASS) && vehicle.hasFuel && vehicle.density != null) {
                    item.add(FUEL_MASS, fuelMass(vehicle, sums));
                }
                if (groups.contains(FUEL_ADDITIONAL) && vehicle.hasFuel2) {
                    item.add(FUEL_ADDITIONAL, fuelAdditional(sums));
                }
                if (groups.contains(EQUIPMENT) && !vehicle.inputs.isEmpty()) {
                    item.add(EQUIPMENT, equipment(vehicle, sums));
                }
                if (vehicle.can != null) {
                    if (groups.contains(CAN_METERS)) {
                        item.add(CAN_METERS, canMeters(vehicle, begin, to));
                    }
                    if (groups.contains(CAN_SERVICE)) {
                        item.add(CAN_SERVICE, canService(vehicle, to));
                    }
                    if (groups.contains(CAN_ADDITIONAL)) {
                        item.add(CAN_ADDITIONAL, canAdditional(vehicle, begin, to));
                    }
                }
            }
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("vehicleDataList", list);
        totals.write(data, groups);
        return data;
    }

    // ---------------------------------------------------------------- groups of one vehicle

    private static JsonObject movement(Vehicle vehicle, Sums s) {
        JsonObject o = new JsonObject();
        put(o, "mileage", s.mileage);
        put(o, "mileageSpeeding", s.mileageSpeeding);
        put(o, "maxSpeed", s.maxSpeed);
        time(o, "movement", s.movement, s.seconds);
        time(o, "worked", s.worked, s.seconds);
        time(o, "workedOnMovement", s.workedMoving, s.seconds);
        time(o, "workedNoMovement", s.worked - s.workedMoving, s.seconds);
        if (vehicle.hasRpm) {
            time(o, "idlingRPM", s.idle, s.seconds);
            time(o, "normalRPM", s.worked - s.idle - s.excess, s.seconds);
            time(o, "excessRPM", s.excess, s.seconds);
        }
        time(o, "layUp", s.seconds - s.worked, s.seconds);
        return o;
    }

    /** seconds under key, and its share of the period under key + "Percent". */
    private static void time(JsonObject o, String key, double seconds, double period) {
        o.addProperty(key, Math.round(seconds));
        put(o, key + "Percent", seconds / period * 100);
    }

    private static JsonObject fuel(Vehicle vehicle, Sums s) {
        Fuel f = s.fuel;
        JsonObject o = new JsonObject();
        tenths(o, "startVolume", f.start);
        tenths(o, "endVolume", f.end);
        tenths(o, "fuelConsumption", f.consumption());
        tenths(o, "refuelling", f.refuelling);
        tenths(o, "draining", f.draining);
        tenths(o, "minVolume", f.min);
        tenths(o, "maxVolume", f.max);
        tenths(o, "fuelConsumptionOnMove", f.consumptionMoving);
        tenths(o, "fuelConsumptionWOMovement", f.consumptionStanding);
        Double perHour = ratio(f.consumption(), s.worked / 3600);
        tenths(o, "fuelConsMH", perHour);
        tenths(o, "fuelConsMHWOMovement", ratio(f.consumptionStanding, (s.worked - s.workedMoving) / 3600));
        if (vehicle.ratedPerHour != null) {
            put(o, "dutyConsumptionMH", vehicle.ratedPerHour);
            put(o, "normConsumptionMH", vehicle.ratedPerHour * s.worked / 3600);
            if (perHour != null) {
                put(o, "fuelConsDev", (perHour - vehicle.ratedPerHour) / vehicle.ratedPerHour * 100);
                put(o, "fuelConsEx", perHour - vehicle.ratedPerHour);
            }
        }
        tenths(o, "fuelConsumptionOnMove100", per100(f.consumptionMoving, s.mileage));
        Double per100 = per100(f.consumption(), s.mileage);
        tenths(o, "fuelCons100", per100);
        if (vehicle.ratedPer100 != null && per100 != null) {
            tenths(o, "fuelCons100Ex", per100 - vehicle.ratedPer100);
        }
        return o;
    }

    private static JsonObject fuelMass(Vehicle vehicle, Sums s) {
        Fuel f = s.fuel;
        double d = vehicle.density;
        JsonObject o = new JsonObject();
        put(o, "startMass", f.start * d);
        put(o, "drainingMass", f.draining * d);
        Double per100 = per100(f.consumption(), s.mileage);
        put(o, "fuelBy100Mass", per100 == null ? null : per100 * d);
        Double perHour = ratio(f.consumption(), s.worked / 3600);
        put(o, "fuelByWOHourMass", perHour == null ? null : perHour * d);
        put(o, "refuellingMass", f.refuelling * d);
        put(o, "endMass", f.end * d);
        return o;
    }

    private static JsonObject fuelAdditional(Sums s) {
        Fuel f = s.fuel2;
        JsonObject o = new JsonObject();
        intTenths(o, "refuelling_additional_2", f.refuelling);
        intTenths(o, "startVolume_additional_2", f.start);
        intTenths(o, "endVolume_additional_2", f.end);
        intTenths(o, "draining_additional_2", f.draining);
        intTenths(o, "minVolume_additional_2", f.min);
        intTenths(o, "maxVolume_additional_2", f.max);
        intTenths(o, "fuelConsumption_additional_2", f.consumption());
        tenths(o, "fuelConsumptionBy100_additional_2", per100(f.consumption(), s.mileage));
        return o;
    }

    private static JsonObject equipment(Vehicle vehicle, Sums s) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < vehicle.inputs.size(); i++) {
            Input input = s.inputs[i];
            JsonObject o = new JsonObject();
            put(o, "univInputMaxValue", input.max);
            put(o, "univInputMinValue", input.min);
            put(o, "univInputOnConsumption", vehicle.hasFuel ? input.consumption : null);
            put(o, "univInputMileageConsumption", vehicle.hasFuel ? per100(input.consumption, input.mileage) : null);
            put(o, "univInputHourConsumption", vehicle.hasFuel ? ratio(input.consumption, input.on / 3600) : null);
            o.addProperty("univInputOffTime", Math.round(s.seconds - input.on));
            put(o, "univInputOnMileage", input.mileage);
            o.addProperty("univInputOnTime", Math.round(input.on));
            put(o, "univInputSumValue", input.sum / 3600);
            JsonObject uniInput = new JsonObject();
            uniInput.addProperty("number", vehicle.inputs.get(i).number);
            uniInput.addProperty("uniName", vehicle.inputs.get(i).name);
            o.add("uniInput", uniInput);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("uniDataList", list);
        return o;
    }

    private JsonObject canMeters(Vehicle vehicle, long begin, long end) {
        JsonObject o = new JsonObject();
        o.addProperty("spn247", Math.round(vehicle.can.engineSeconds + vehicle.cumulative(end).worked));
        put(o, "spn246", vehicle.can.odometer + vehicle.cumulative(begin).mileage);
        put(o, "spn245", vehicle.can.odometer + vehicle.cumulative(end).mileage);
        put(o, "spn250", vehicle.can.fuelUsed + vehicle.cumulative(end).fuel.consumption());
        return o;
    }

    private JsonObject canService(Vehicle vehicle, long end) {
        Can can = vehicle.can;
        Sums since = vehicle.cumulative(end);
        JsonObject o = new JsonObject();
        put(o, "spn914", can.everyKm - floorMod(can.odometer + since.mileage, can.everyKm));
        long everySeconds = can.everyDays * (long) DAY;
        long reference = LocalDate.ofEpochDay(referenceDay).atStartOfDay().toEpochSecond(offset);
        o.addProperty("spn916", everySeconds - Math.floorMod(end - reference, everySeconds));
        double hours = (can.engineSeconds + since.worked) / 3600;
        o.addProperty("motoHoursServiceCounter", (int) Math.floor(can.everyEngineHours - floorMod(hours, can.everyEngineHours)));
        return o;
    }

    private static JsonObject canAdditional(Vehicle vehicle, long begin, long end) {
        Sums s = vehicle.integrate(begin, end);
        JsonObject o = new JsonObject();
        put(o, "distance", s.mileage);
        put(o, "engineOperationMin", s.worked / 60);
        put(o, "fuelUsed", vehicle.hasFuel ? s.fuel.consumption() : null);
        return o;
    }

    // ---------------------------------------------------------------- totals over the vehicles

    private static final class Totals {
        final Sums movement = new Sums(0);
        int vehicles;
        final Sums fuel = new Sums(0);
        int fuelVehicles;
        final Sums mass = new Sums(0);
        double massConsumption;
        double massDraining;
        double massRefuelling;
        int massVehicles;
        final Sums fuel2 = new Sums(0);
        int fuel2Vehicles;
        double inputOn;
        double inputOff;
        int inputs;

        void add(Vehicle v, Sums s) {
            vehicles++;
            movement.addTimes(s);
            if (v.hasFuel) {
                fuelVehicles++;
                fuel.addTimes(s);
                fuel.fuel.add(s.fuel);
                if (v.density != null) {
                    massVehicles++;
                    mass.addTimes(s);
                    massConsumption += s.fuel.consumption() * v.density;
                    massDraining += s.fuel.draining * v.density;
                    massRefuelling += s.fuel.refuelling * v.density;
                }
            }
            if (v.hasFuel2) {
                fuel2Vehicles++;
                fuel2.addTimes(s);
                fuel2.fuel2.add(s.fuel2);
            }
            for (Input input : s.inputs) {
                inputs++;
                inputOn += input.on;
                inputOff += s.seconds - input.on;
            }
        }

        void write(JsonObject data, Collection<String> groups) {
            if (groups.contains(MOVEMENT) && vehicles > 0) {
                Sums s = movement;
                JsonObject o = new JsonObject();
                put(o, "totalMileage", s.mileage);
                put(o, "totalMileageSpeeding", s.mileageSpeeding);
                put(o, "averageSpeed", ratio(s.mileage, s.movement / 3600));
                put(o, "maxSpeed", s.maxSpeed);
                totalTime(o, "totalMoveTime", s.movement, s.seconds);
                totalTime(o, "totalWorked", s.worked, s.seconds);
                totalTime(o, "totalWorkedOnMove", s.workedMoving, s.seconds);
                o.addProperty("totalWorkedNoMovementTime", Math.round(s.worked - s.workedMoving));
                put(o, "totalWorkedNoMovementPercent", (s.worked - s.workedMoving) / s.seconds * 100);
                if (s.rpmSeconds > 0) {
                    totalTime(o, "totalWorkedOnIdlingRPM", s.idle, s.rpmSeconds);
                    totalTime(o, "totalWorkedOnNormalRPM", s.rpmWorked - s.idle - s.excess, s.rpmSeconds);
                    totalTime(o, "totalWorkedOnExcessRPM", s.excess, s.rpmSeconds);
                }
                o.addProperty("totalLayUpTime", Math.round(s.seconds - s.worked));
                put(o, "totalLayUpTimePercent", (s.seconds - s.worked) / s.seconds * 100);
                data.add("totalMw", o);
            }
            if (groups.contains(FUEL) && fuelVehicles > 0) {
                Fuel f = fuel.fuel;
                JsonObject o = new JsonObject();
                tenths(o, "totalConsumption", f.consumption());
                tenths(o, "totalRefuelling", f.refuelling);
                tenths(o, "totalDraining", f.draining);
                tenths(o, "totalConsumptionOnMove", f.consumptionMoving);
                tenths(o, "totalConsumptionWOMovement", f.consumptionStanding);
                tenths(o, "averageConsumptionMH", ratio(f.consumption(), fuel.worked / 3600));
                tenths(o, "averageConsumptionMHWOMovement",
                        ratio(f.consumptionStanding, (fuel.worked - fuel.workedMoving) / 3600));
                tenths(o, "averageConsumptionOnMove100", per100(f.consumptionMoving, fuel.mileage));
                tenths(o, "averageConsumption100", per100(f.consumption(), fuel.mileage));
                data.add("totalFuel", o);
            }
            if (groups.contains(FUEL_MASS) && massVehicles > 0) {
                JsonObject o = new JsonObject();
                put(o, "totalDrainingMass", massDraining);
                put(o, "avglFuelBy100Mass", per100(massConsumption, mass.mileage));
                put(o, "avgFuelByWOHourMass", ratio(massConsumption, mass.worked / 3600));
                put(o, "totalRefuellingMass", massRefuelling);
                data.add("totalFuelmass", o);
            }
            if (groups.contains(FUEL_ADDITIONAL) && fuel2Vehicles > 0) {
                Fuel f = fuel2.fuel2;
                JsonObject o = new JsonObject();
                intTenths(o, "totalRefuelling_additional_2", f.refuelling);
                intTenths(o, "totalDraining_additional_2", f.draining);
                intTenths(o, "totalFuelConsumption_additional_2", f.consumption());
                tenths(o, "avgFuelConsumptionBy100_additional_2", per100(f.consumption(), fuel2.mileage));
                data.add("totalFueladd", o);
            }
            if (groups.contains(EQUIPMENT) && inputs > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("totalUnivInputOffTime", Math.round(inputOff));
                o.addProperty("totalUnivInputOnTime", Math.round(inputOn));
                data.add("totalAe", o);
            }
        }

        private static void totalTime(JsonObject o, String key, double seconds, double period) {
            o.addProperty(key, Math.round(seconds));
            put(o, key + "Percent", seconds / period * 100);
        }
    }

    // ---------------------------------------------------------------- data of a vehicle

    private static final class Point {
        final int t;
        final double speed;
        final boolean ign;
        final double rpm;
        final double odo;
        final double fuel;
        final double fuel2;
        final double[] uni;

        Point(JsonObject o, int inputs) {
            String[] hm = o.get("t").getAsString().split(":");
            t = Integer.parseInt(hm[0]) * 3600 + Integer.parseInt(hm[1]) * 60;
            speed = o.get("speed").getAsDouble();
            ign = o.get("ign").getAsBoolean();
            rpm = o.has("rpm") ? o.get("rpm").getAsDouble() : 0;
            odo = o.get("odo").getAsDouble();
            fuel = o.has("fuel") ? o.get("fuel").getAsDouble() : 0;
            fuel2 = o.has("fuel2") ? o.get("fuel2").getAsDouble() : 0;
            uni = new double[inputs];
            for (int i = 0; i < inputs; i++) {
                uni[i] = o.getAsJsonArray("uni").get(i).getAsDouble();
            }
        }
    }

    private static final class InputName {
        final int number;
        final String name;

        InputName(JsonObject o) {
            number = o.get("number").getAsInt();
            name = o.get("name").getAsString();
        }
    }

    private static final class Can {
        final double odometer;
        final double engineSeconds;
        final double fuelUsed;
        final double everyKm;
        final double everyEngineHours;
        final int everyDays;

        Can(JsonObject o) {
            odometer = o.get("odometerKm").getAsDouble();
            engineSeconds = o.get("engineHours").getAsDouble() * 3600;
            fuelUsed = o.get("fuelUsedL").getAsDouble();
            JsonObject service = o.getAsJsonObject("service");
            everyKm = service.get("everyKm").getAsDouble();
            everyEngineHours = service.get("everyEngineHours").getAsDouble();
            everyDays = service.get("everyDays").getAsInt();
        }
    }

    private final class Vehicle {
        final String name;
        final double speedLimit;
        final boolean hasRpm;
        final double idleBelow;
        final double excessAbove;
        final Double ratedPerHour;
        final Double ratedPer100;
        final Double density;
        final List<InputName> inputs = new ArrayList<>();
        final Can can;
        final List<Point> day = new ArrayList<>();
        final boolean hasFuel;
        final boolean hasFuel2;
        private Sums wholeDay;

        Vehicle(JsonObject o) {
            name = o.get("name").getAsString();
            speedLimit = o.get("speedLimit").getAsDouble();
            hasRpm = o.has("rpm");
            idleBelow = hasRpm ? o.getAsJsonObject("rpm").get("idleBelow").getAsDouble() : 0;
            excessAbove = hasRpm ? o.getAsJsonObject("rpm").get("excessAbove").getAsDouble() : 0;
            ratedPerHour = o.has("ratedPerEngineHour") ? o.get("ratedPerEngineHour").getAsDouble() : null;
            ratedPer100 = o.has("ratedPer100km") ? o.get("ratedPer100km").getAsDouble() : null;
            density = o.has("densityKgPerL") ? o.get("densityKgPerL").getAsDouble() : null;
            if (o.has("universalInputs")) {
                for (JsonElement e : o.getAsJsonArray("universalInputs")) {
                    inputs.add(new InputName(e.getAsJsonObject()));
                }
            }
            can = o.has("can") ? new Can(o.getAsJsonObject("can")) : null;
            JsonArray points = o.getAsJsonArray("day");
            for (JsonElement e : points) {
                day.add(new Point(e.getAsJsonObject(), inputs.size()));
            }
            JsonObject first = points.get(0).getAsJsonObject();
            hasFuel = first.has("fuel");
            hasFuel2 = first.has("fuel2");
            Point last = day.get(day.size() - 1);
            if (day.get(0).t != 0 || last.t != DAY) {
                throw new IllegalStateException(name + ": the day must run from 00:00 to 24:00");
            }
            if (last.fuel != day.get(0).fuel || last.fuel2 != day.get(0).fuel2) {
                throw new IllegalStateException(name + ": fuel levels must close the day as they opened it");
            }
        }

        /** Sums over [from, to] (epoch seconds), day by day. */
        Sums integrate(long from, long to) {
            Sums sums = new Sums(inputs.size());
            long dayStart = dayStart(from);
            sums.fuel.start = level(from, false);
            sums.fuel2.start = level(from, true);
            sums.fuel.min = sums.fuel.max = sums.fuel.start;
            sums.fuel2.min = sums.fuel2.max = sums.fuel2.start;
            for (; dayStart < to; dayStart += DAY) {
                for (int i = 0; i + 1 < day.size(); i++) {
                    long a = Math.max(from, dayStart + day.get(i).t);
                    long b = Math.min(to, dayStart + day.get(i + 1).t);
                    if (a < b) {
                        interval(sums, day.get(i), day.get(i + 1), (double) (a - dayStart), (double) (b - dayStart));
                    }
                }
            }
            sums.fuel.end = level(to, false);
            sums.fuel2.end = level(to, true);
            return sums;
        }

        /** Sums from the reference date to time (what the counters added since then). */
        Sums cumulative(long time) {
            long start = dayStart(time);
            long days = Math.floorDiv(start - LocalDate.ofEpochDay(referenceDay).atStartOfDay().toEpochSecond(offset), DAY);
            if (wholeDay == null) {
                long anyDay = LocalDate.ofEpochDay(referenceDay).atStartOfDay().toEpochSecond(offset);
                wholeDay = integrate(anyDay, anyDay + DAY);
            }
            Sums s = start < time ? integrate(start, time) : new Sums(inputs.size());
            s.mileage += days * wholeDay.mileage;
            s.worked += days * wholeDay.worked;
            s.fuel.consumptionMoving += days * wholeDay.fuel.consumptionMoving;
            s.fuel.consumptionStanding += days * wholeDay.fuel.consumptionStanding;
            return s;
        }

        private void interval(Sums s, Point p, Point next, double a, double b) {
            double dt = b - a;
            double span = next.t - p.t;
            double km = (next.odo - p.odo) * dt / span;
            boolean moving = p.speed > 0;
            s.seconds += dt;
            s.mileage += km;
            s.maxSpeed = Math.max(s.maxSpeed, p.speed);
            if (p.speed > speedLimit) {
                s.mileageSpeeding += km;
            }
            if (moving) {
                s.movement += dt;
            }
            if (hasRpm) {
                s.rpmSeconds += dt;
            }
            if (p.ign) {
                s.worked += dt;
                if (moving) {
                    s.workedMoving += dt;
                }
                if (hasRpm) {
                    s.rpmWorked += dt;
                    if (p.rpm < idleBelow) {
                        s.idle += dt;
                    } else if (p.rpm > excessAbove) {
                        s.excess += dt;
                    }
                }
            }
            double levelA = p.fuel + (next.fuel - p.fuel) * (a - p.t) / span;
            double levelB = p.fuel + (next.fuel - p.fuel) * (b - p.t) / span;
            double used = s.fuel.change(levelA, levelB, p.ign, moving);
            double levelA2 = p.fuel2 + (next.fuel2 - p.fuel2) * (a - p.t) / span;
            double levelB2 = p.fuel2 + (next.fuel2 - p.fuel2) * (b - p.t) / span;
            s.fuel2.change(levelA2, levelB2, p.ign, moving);
            for (int i = 0; i < inputs.size(); i++) {
                Input input = s.inputs[i];
                double reading = p.uni[i];
                input.min = Math.min(input.min, reading);
                input.max = Math.max(input.max, reading);
                input.sum += reading * dt;
                if (reading > 0) {
                    input.on += dt;
                    input.mileage += km;
                    input.consumption += used;
                }
            }
        }

        /** The linear fuel level (main or additional) at time. */
        private double level(long time, boolean additional) {
            long start = dayStart(time);
            double t = time - start;
            for (int i = 0; i + 1 < day.size(); i++) {
                Point p = day.get(i);
                Point next = day.get(i + 1);
                if (t >= p.t && t <= next.t) {
                    double a = additional ? p.fuel2 : p.fuel;
                    double b = additional ? next.fuel2 : next.fuel;
                    return a + (b - a) * (t - p.t) / (next.t - p.t);
                }
            }
            throw new IllegalStateException("time of day out of range: " + t);
        }

        private long dayStart(long time) {
            return Instant.ofEpochSecond(time).atOffset(offset).toLocalDate().atStartOfDay().toEpochSecond(offset);
        }
    }

    private static final class Sums {
        double seconds;
        double mileage;
        double mileageSpeeding;
        double maxSpeed;
        double movement;
        double worked;
        double workedMoving;
        double rpmSeconds;
        double rpmWorked;
        double idle;
        double excess;
        final Fuel fuel = new Fuel();
        final Fuel fuel2 = new Fuel();
        final Input[] inputs;

        Sums(int inputCount) {
            inputs = new Input[inputCount];
            for (int i = 0; i < inputCount; i++) {
                inputs[i] = new Input();
            }
        }

        void addTimes(Sums s) {
            seconds += s.seconds;
            mileage += s.mileage;
            mileageSpeeding += s.mileageSpeeding;
            maxSpeed = Math.max(maxSpeed, s.maxSpeed);
            movement += s.movement;
            worked += s.worked;
            workedMoving += s.workedMoving;
            rpmSeconds += s.rpmSeconds;
            rpmWorked += s.rpmWorked;
            idle += s.idle;
            excess += s.excess;
        }
    }

    private static final class Fuel {
        double start;
        double end;
        double min;
        double max;
        double consumptionMoving;
        double consumptionStanding;
        double refuelling;
        double draining;

        double consumption() {
            return consumptionMoving + consumptionStanding;
        }

        /** Books the level change over one interval; returns the litres the engine used. */
        double change(double from, double to, boolean engineOn, boolean moving) {
            min = Math.min(min, Math.min(from, to));
            max = Math.max(max, Math.max(from, to));
            double fall = from - to;
            if (fall < 0) {
                refuelling -= fall;
            } else if (!engineOn) {
                draining += fall;
            } else if (moving) {
                consumptionMoving += fall;
                return fall;
            } else {
                consumptionStanding += fall;
                return fall;
            }
            return 0;
        }

        void add(Fuel f) {
            consumptionMoving += f.consumptionMoving;
            consumptionStanding += f.consumptionStanding;
            refuelling += f.refuelling;
            draining += f.draining;
        }
    }

    private static final class Input {
        double on;
        double mileage;
        double consumption;
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        double sum;
    }

    // ---------------------------------------------------------------- numbers

    private static Double ratio(double value, double by) {
        return by > 0 ? value / by : null;
    }

    private static Double per100(double litres, double km) {
        return km > 0 ? litres / km * 100 : null;
    }

    private static double floorMod(double value, double by) {
        return value - Math.floor(value / by) * by;
    }

    private static double round(double value) {
        return Math.round(value * 1000) / 1000.0;
    }

    /** A figure as shown (rounded to 0.001); null leaves the key out. */
    private static void put(JsonObject o, String key, Double value) {
        if (value != null) {
            o.addProperty(key, round(value));
        }
    }

    /** Litres in tenths, as the app reads them (it divides by ten). */
    private static void tenths(JsonObject o, String key, Double litres) {
        if (litres != null) {
            o.addProperty(key, round(litres * 10));
        }
    }

    /** Litres in whole tenths (the additional-measurement keys are integers). */
    private static void intTenths(JsonObject o, String key, double litres) {
        o.addProperty(key, (int) Math.round(litres * 10));
    }
}
