package net.evretro.hsj.activities;
