package com.google.firebase.components;

import static java.util.Collections.emptyList;
import static java.util.Collections.emptySet;
import static java.util.Collections.singleton;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.google.android.gms.measurement.AppMeasurement;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The component container l with its restricted container r and event bus n, and the analytics
 * connector.
 */
public class ComponentContainerTest {

    interface Engine {
    }

    static class Motor implements Engine {
    }

    static class Car {
        final Engine engine;

        Car(Engine engine) {
            this.engine = engine;
        }
    }

    private static final Executor NOW = Runnable::run;

    private static a_2<Car> car(boolean required) {
        return new a_2<>(c -> new Car(c.a(Engine.class)), 0, singleton(new f(Engine.class, required, true)),
                emptySet(), Car.class);
    }

    @Test
    public void componentsFromRegistrarAndVarargsResolveByEachType() {
        Motor motor = new Motor();
        e registrar = () -> Collections.singletonList(car(true));
        c_2 container = new l(NOW, Collections.singletonList(registrar), a_2.a(motor, Motor.class, Engine.class));

        assertSame(motor, container.a(Motor.class));
        assertSame(motor, container.a(Engine.class));
        Car car = container.a(Car.class);
        assertSame(motor, car.engine);
        assertSame(car, container.b(Car.class).get());
    }

    @Test
    public void unmetDependenciesAreRefused() {
        new l(NOW, emptyList(), car(false));
        assertThrows(i.class, () -> new l(NOW, emptyList(), car(true)));

        a_2<Motor> motorNeedingCar = new a_2<>(c -> new Motor(), 0, singleton(new f(Car.class, true, false)),
                emptySet(), Motor.class, Engine.class);
        i cycle = assertThrows(i.class, () -> new l(NOW, emptyList(), motorNeedingCar, car(true)));
        assertTrue(cycle.getMessage().contains("cycle"));
    }

    @Test
    public void eagerComponentsStartBeforeQueuedEventsAreDelivered() {
        List<String> log = new ArrayList<>();
        a_2<Motor> eager = new a_2<>(c -> {
            log.add("eager");
            c.a(b.b.b.a.c_2.class).a(new b.b.b.a.a_2<>(String.class));
            return new Motor();
        }, 1, emptySet(), singleton(String.class), Motor.class);
        a_2<Engine> eagerInDefaultApp = new a_2<>(c -> {
            log.add("default app");
            return new Motor();
        }, 2, singleton(new f(Motor.class, true, false)), emptySet(), Engine.class);
        l container = new l(NOW, emptyList(), eagerInDefaultApp, eager);
        ((b.b.b.a.d_2) container.a(b.b.b.a.d_2.class)).a(String.class, event -> log.add("event"));
        b.b.b.a.c_2 publisher = (b.b.b.a.c_2) container.a(b.b.b.a.c_2.class);

        publisher.a(new b.b.b.a.a_2<>(String.class));
        assertEquals(emptyList(), log);
        container.a(true);
        assertEquals(Arrays.asList("eager", "default app", "event", "event"), log);
        publisher.a(new b.b.b.a.a_2<>(String.class));
        publisher.a(new b.b.b.a.a_2<>(Integer.class));
        assertEquals(Arrays.asList("eager", "default app", "event", "event", "event"), log);
    }

    @Test
    public void restrictedContainerRefusesUndeclaredTypes() {
        c_2[] restricted = new c_2[1];
        a_2<Car> car = new a_2<>(c -> {
            restricted[0] = c;
            return new Car(c.a(Engine.class));
        }, 0, singleton(new f(Engine.class, true, true)), singleton(String.class), Car.class);
        new l(NOW, emptyList(), car, a_2.a(new Motor(), Motor.class, Engine.class)).a(Car.class);

        c_2 c = restricted[0];
        assertThrows(IllegalArgumentException.class, () -> c.a(Motor.class));
        assertThrows(IllegalArgumentException.class, () -> c.b(Engine.class));
        assertThrows(IllegalArgumentException.class,
                () -> c.a(b.b.b.a.c_2.class).a(new b.b.b.a.a_2<>(Integer.class)));
    }

    @Test
    public void connectorPassesOnlyWhatItsChecksAllow() {
        Context context = new ContextWrapper(null) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        AppMeasurement measurement = AppMeasurement.getInstance(context);
        com.google.firebase.analytics.a.a_2 connector = com.google.firebase.analytics.a.b_2.a(context);
        Bundle params = new Bundle();
        params.putString("message_id", "7");

        connector.a("fcm", "message_open", params);
        connector.a("ads", "message_open", params);
        connector.a("fcm", "first_open", params);
        connector.a("fiam", "campaign_details", params);
        connector.a("fcm", "user_level", "gold");
        connector.a("fcm", "user_id", "42");

        assertEquals(1, measurement.events.size());
        assertArrayEquals(new Object[]{"fcm", "message_open", params}, measurement.events.get(0));
        assertEquals(1, measurement.userProperties.size());
        assertArrayEquals(new Object[]{"fcm", "user_level", "gold"}, measurement.userProperties.get(0));
    }

}
